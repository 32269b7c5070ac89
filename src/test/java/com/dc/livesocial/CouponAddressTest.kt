/*
 * Drives the personal center's coupon and address screens through the UI and checks both what they
 * show and what the test server's state holds afterwards. Each test launches MainActivity, signs
 * in, opens an entry with open(), then waits on rows(), fids() or toast() as the answers arrive.
 * Rows are read from the RecyclerView's view holders, so only positions that are laid out can be
 * read. Assertions on server.state.couponRecords and server.state.addresses confirm that the taps
 * reached the server. The tests expect user 1's coupons and addresses to be present before they
 * add their own.
 */
package com.dc.livesocial

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dc.livesocial.ui.personal.address.MineAddressListFragment
import com.dc.livesocial.ui.personal.address.add.AddAddressFragment
import com.dc.livesocial.ui.personal.address.pojo.AddressBean
import com.dc.livesocial.ui.personal.coupon.CouponListFragment
import com.dc.livesocial.ui.personal.coupon.MineCouponFragment
import com.dc.livesocial.ui.personal.coupon.pojo.ReceiveCoupon
import com.flyco.tablayout.SlidingTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.State
import java.util.concurrent.TimeUnit

/** J13 coupons to receive, J14 my coupons, J15 addresses, from the personal center. */
class CouponAddressTest : AppTest() {
    /**
     * The personal tab is tapped first, so each call starts from the personal center wherever the
     * activity was. settle() after each tap lets the navigation finish before the next view
     * lookup.
     */
    private fun MainActivity.open(entry: Int) {
        findViewById<View>(R.id.navigation_personal).performClick()
        settle()
        findViewById<View>(entry).performClick()
        settle()
    }

    /**
     * All three screens here keep their list under the same id, so this one lookup serves coupons,
     * my coupons and addresses alike.
     */
    private fun View.list() = findViewById<RecyclerView>(R.id.mRecyclerView)

    /** The texts of each laid-out item of the list (the load-more footer left out). */
    private fun View.rows(): List<List<String>> = list().let { rv ->
        (0 until (rv.adapter as BaseQuickAdapter<*, *>).data.size).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView?.texts() }
    }

    /**
     * Throws a null-pointer error when position i is not laid out, which is why the tests scroll
     * to a position before reading it.
     */
    private fun View.row(i: Int) = list().findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * The current screen is looked up again on every call, so these helpers stay right after
     * navigating to a new screen, going back or switching tabs.
     */
    private fun MainActivity.rows() = screen().requireView().rows()

    private fun MainActivity.row(i: Int) = screen().requireView().row(i)

    /** The list of my-coupon tab i, after tapping it. */
    private fun MainActivity.tab(i: Int): View {
        // The click goes to the title's parent, the tab view itself, and not to the title text.
        val tabs = screen().requireView().findViewById<SlidingTabLayout>(R.id.mTabLayout)
        (tabs.getTitleView(i).parent as View).performClick()
        settle()
        // Fails early if the ViewPager did not switch to the page asked for, before that page's
        // view is read.
        assertEquals(i, screen().requireView().findViewById<ViewPager>(R.id.mVp).currentItem)
        // Pages are found by the "android:switcher:<pager id>:<index>" tag that
        // FragmentPagerAdapter gives them, so the view returned is tab i's even after the activity
        // is recreated.
        return screen().childFragmentManager.findFragmentByTag("android:switcher:${R.id.mVp}:$i")!!.requireView()
    }

    private fun MainActivity.list() = screen().requireView().list()

    /**
     * Cast to BaseQuickAdapter so the tests can read its data and its loadMoreModule status.
     */
    private fun MainActivity.adapter() = list().adapter as BaseQuickAdapter<*, *>

    /** The ids the list holds, in order. */
    private fun MainActivity.fids() = adapter().data.map { (it as? ReceiveCoupon)?.fid ?: (it as AddressBean).fid }

    /**
     * Adds 8 coupons (fid 5 to 12) and 10 addresses (fid 3 to 12). Together with the ones the test
     * expects already present, each list then holds 12: page 1 shows 10 and page 2 the last 2.
     * Acting on the last row of page 2 must reload the list from page 1, and a later load-more
     * must still reach the end.
     */
    @Test
    fun anActionOnPage2ReloadsTheListFromPage1() {
        repeat(8) { i -> server.state.coupons.add(State.Coupon().apply { fid = 5 + i; fname = "券$i"; fendTime = "2030-12-31"; fmax = 100; feachMaxcount = 1 }) }
        repeat(10) { i -> server.state.addresses.add(State.Address().apply { fid = 3 + i; fuserId = 1; fname = "小明"; fphone = "13800000000"; faddress = "地址$i" }) }
        val a = launch()
        a.signIn()
        // Both screens go through the same steps. The coupon list uses its receive button and the
        // address list its set-default button, and each expects its own success toast.
        for ((entry, action, message) in listOf(Triple(R.id.mCouponTv, R.id.mCouponStatusTv, "领取成功"), Triple(R.id.mMineAddressTv, R.id.mDefaultTv, "设置成功"))) {
            a.open(entry)
            waitUntil("page 1") { a.fids().size == 10 }
            a.list().scrollToEnd()
            waitUntil("page 2") { a.fids().size == 12 }
            a.list().scrollToEnd()
            // Position 11 is the twelfth and last item, fid 12. It exists only after page 2 has
            // loaded.
            a.row(11).findViewById<View>(action).performClick()
            // The list must hold only fids 1 to 10 again. This shows that page 1 was reloaded, not
            // that the tapped item was updated in place.
            waitUntil("$message and page 1 again") { toast() == message && a.fids() == (1..10).toList() }
            a.list().scrollToEnd()
            // Moves the looper clock 100 ms forward, past the pause the adapter keeps after a
            // page, before the footer is tapped.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            a.row(10).performClick() // the footer at the list's end: Click to load more
            // The End status means the adapter was told there are no further pages once 12 items
            // are shown.
            waitUntil("the end") { a.fids() == (1..12).toList() && a.adapter().loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
            // Leaves the list so that the next round's open() finds the personal center.
            a.onBackPressed()
            settle()
        }
        // Coupon 12 was received in the coupon round. Coupon 1 is one that user 1 is expected to
        // hold already.
        assertEquals(listOf(1, 12), myCoupons(1))
        // single() also fails if more than one address, or none, is marked default.
        assertEquals(12, server.state.addresses.single { it.fisDefault == 1 }.fid)
    }

    /**
     * Collects the fcouponId of user 1's coupon records with the given fstate, in server order.
     */
    private fun myCoupons(state: Int) = server.state.couponRecords.filter { it.fuserId == 1 && it.fstate == state }.map { it.fcouponId }

    /**
     * Row 0's rule link is tapped twice: the rule text shows, then hides again. Receiving row 1's
     * coupon adds coupon 2 to user 1's records, and my coupons then lists two.
     */
    @Test
    fun receiveACoupon() {
        val a = launch()
        a.signIn()
        a.open(R.id.mCouponTv)
        // Waits for at least two rows, because more may be laid out on screen.
        waitUntil("the coupons") { a.screen() is CouponListFragment && a.rows().size >= 2 }
        assertTrue(a.window.decorView.texts().contains("优惠卷列表"))
        assertEquals(listOf("￥10.0", "新人券", "2030-12-31到期", "立即领取", "使用规则"), a.rows()[0])
        a.row(0).findViewById<View>(R.id.mRuleTv).performClick()
        assertTrue(a.row(0).texts().contains("1、全场通用\n2、订单满￥50.0可用"))
        a.row(0).findViewById<View>(R.id.mRuleTv).performClick()
        assertTrue(a.row(0).texts().none { it.startsWith("1、") })

        a.row(1).findViewById<View>(R.id.mCouponStatusTv).performClick()
        waitUntil("received") { toast() == "领取成功" }
        assertEquals(listOf(1, 2), myCoupons(1))
        // Goes back before open(), so the second entry is tapped in the personal center.
        a.onBackPressed()
        a.open(R.id.mMineCouponTv)
        waitUntil("my usable coupons") { a.screen() is MineCouponFragment && a.rows().size == 2 }
        assertTrue(a.rows()[1].containsAll(listOf("满减券", "立即使用")))
    }

    /**
     * Row 0's coupon is already held and row 3's has none left. Each refusal shows the server's
     * own message and adds no record, so user 1 still holds only coupon 1.
     */
    @Test
    fun aCouponThatCannotBeReceivedShowsTheServerMessage() {
        val a = launch()
        a.signIn()
        a.open(R.id.mCouponTv)
        waitUntil("the coupons") { a.screen() is CouponListFragment && a.rows().size >= 2 }
        a.row(0).findViewById<View>(R.id.mCouponStatusTv).performClick()
        waitUntil("refused") { toast() == "已经领取过了" }
        // Row 3 may lie below the screen. Scrolling lays it out, so row(3) finds its view holder.
        a.screen().requireView().list().scrollToPosition(3)
        settle()
        a.row(3).findViewById<View>(R.id.mCouponStatusTv).performClick()
        waitUntil("refused") { toast() == "优惠券已领完" }
        assertEquals(listOf(1), myCoupons(1))
    }

    @Test
    fun myCouponsByState() {
        // Keeps the ActivityController instead of using launch(), because recreate() needs the
        // controller.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.get().signIn()
        screen.get().open(R.id.mMineCouponTv)
        // the second round runs after the activity is made anew (a rotation): the restored tabs keep their states
        for (round in 1..2) {
            // recreate() destroys the activity and builds it again, as a configuration change
            // would. The second round then checks the restored tabs.
            val a = if (round == 1) screen.get() else screen.recreate().get()
            waitUntil("the tabs") { a.screen() is MineCouponFragment && a.window.decorView.texts().containsAll(listOf("我的优惠卷", "可使用", "已使用", "已失效")) }
            // Tabs 0, 1 and 2 are each expected to hold exactly one coupon, showing its name and
            // status label.
            for ((i, name, label) in listOf(Triple(0, "新人券", "立即使用"), Triple(1, "满减券", "已使用"), Triple(2, "旧券", "已过期"))) {
                val page = a.tab(i)
                waitUntil("tab $i") { page.rows().isNotEmpty() }
                assertEquals(1, page.rows().size)
                assertTrue(page.rows()[0].containsAll(listOf(name, label)))
            }
        }
    }

    private fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Returns the latest toast. If a tap shows none, an earlier toast is returned, so each check
     * has to expect a message that differs from the previous one.
     */
    private fun MainActivity.save(): String? {
        findViewById<View>(R.id.mSaveTv).performClick()
        settle()
        return toast()
    }

    /**
     * Each index picks an item in the latest alert dialog. The first pick is in the dialog the tap
     * opens, and each later pick is in the dialog the previous pick is expected to open. For
     * example, (1, 0, 0) yields "浙江省 杭州市 西湖区".
     */
    private fun MainActivity.pickRegion(vararg items: Int) {
        findViewById<View>(R.id.mCityPickerLl).performClick()
        for (i in items) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i)
        settle()
    }

    /**
     * User 1's addresses as pairs of faddress and fisDefault, in server order, so the assertions
     * depend on order as well as content.
     */
    private fun addresses() = server.state.addresses.filter { it.fuserId == 1 }.map { it.faddress to it.fisDefault }

    /**
     * Two addresses to start, the first one default. Setting row 1 as default moves the marker to
     * it. Deleting the now plain row 0 after confirming leaves the other, still default. A newly
     * added address is saved as default, and the old default drops to 0.
     */
    @Test
    fun addressesDefaultDeleteAndAdd() {
        val a = launch()
        a.signIn()
        a.open(R.id.mMineAddressTv)
        waitUntil("the addresses") { a.screen() is MineAddressListFragment && a.rows().size == 2 }
        assertEquals(listOf("默认", "13800000000 小明 收", "广东省深圳市南山区科技园1号", "删除"), a.rows()[0])
        assertEquals("⚪", a.rows()[1][0])

        a.row(1).findViewById<View>(R.id.mDefaultTv).performClick()
        waitUntil("the new default") { toast() == "设置成功" && a.rows().map { it[0] } == listOf("⚪", "默认") }
        assertEquals(listOf(0, 1), addresses().map { it.second })

        a.row(0).findViewById<View>(R.id.mDelTv).performClick()
        // The confirm button is in the dialog that the delete tap opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mConfirmTv).performClick()
        waitUntil("deleted") { toast() == "删除成功" && a.rows().size == 1 }
        assertEquals(listOf("北京市北京市朝阳区建国路2号" to 1), addresses())

        a.findViewById<View>(R.id.mAddAddressTv).performClick()
        settle()
        assertTrue(a.screen() is AddAddressFragment)
        a.type(R.id.mNameEt, "小红")
        a.type(R.id.mPhoneEt, "13700000000")
        a.pickRegion(1, 0, 0)
        assertTrue(a.window.decorView.texts().contains("浙江省 杭州市 西湖区"))
        a.type(R.id.mAddressEt, "文三路3号")
        a.save()
        waitUntil("back to the list") { toast() == "添加成功" && a.screen() is MineAddressListFragment && a.rows().size == 2 }
        assertEquals(listOf("默认", "13700000000 小红 收", "浙江省杭州市西湖区文三路3号", "删除"), a.rows()[1])
        // The older address stays first in server order. Only the new one carries fisDefault 1.
        assertEquals(listOf("北京市北京市朝阳区建国路2号" to 0, "浙江省杭州市西湖区文三路3号" to 1), addresses())
    }

    /**
     * Save checks name, phone, region and detailed address in that order and reports only the
     * first empty one. Cancelling the region picker leaves the region empty and shows its own
     * toast. Nothing reaches the server, so user 1 still has two addresses.
     */
    @Test
    fun newAddressChecksInOrder() {
        val a = launch()
        a.signIn()
        a.open(R.id.mMineAddressTv)
        a.findViewById<View>(R.id.mAddAddressTv).performClick()
        settle()
        assertEquals("收件名称不能为空", a.save())
        a.type(R.id.mNameEt, "小红")
        assertEquals("手机号码不能为空", a.save())
        a.type(R.id.mPhoneEt, "13700000000")
        assertEquals("地区不能为空", a.save())
        a.findViewById<View>(R.id.mCityPickerLl).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals("已取消", toast())
        assertEquals("地区不能为空", a.save())
        a.pickRegion(0, 1, 1)
        assertEquals("收件名地址不能为空", a.save())
        assertTrue(a.screen() is AddAddressFragment)
        assertEquals(2, addresses().size)
    }

    /**
     * Delete asks in a dialog as wide as the window. Cancelling closes the dialog and keeps both
     * rows on screen and both addresses on the server.
     */
    @Test
    fun cancelledDeleteKeepsTheAddress() {
        val a = launch()
        a.signIn()
        a.open(R.id.mMineAddressTv)
        waitUntil("the addresses") { a.screen() is MineAddressListFragment && a.rows().size == 2 }
        a.row(0).findViewById<View>(R.id.mDelTv).performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.window!!.decorView.texts().contains("确定删除该地址吗？"))
        assertEquals(a.window.decorView.width, dialog.window!!.decorView.width)
        dialog.findViewById<View>(R.id.mCancelTv).performClick()
        settle()
        assertTrue(!dialog.isShowing)
        assertEquals(2, a.rows().size)
        assertEquals(2, addresses().size)
    }
}
