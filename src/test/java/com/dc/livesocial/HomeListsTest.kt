/*
 * Drives the running app under Robolectric through the home room list, the follow tab, search
 * results, the anchor page, the banner's web page and the placeholder lists, and checks each
 * against the data in server.state. Each test launches MainActivity and reaches a screen by clicks
 * or through the navigation controller. It then waits for server answers with waitUntil and lets
 * posted work run with settle or idle. Small extension helpers find the current page's
 * RecyclerView and read its BaseQuickAdapter data and load-more status, so assertions compare item
 * lists and counts. Holding the server.state monitor keeps an answer pending while the empty state
 * is checked.
 */
package com.dc.livesocial

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dc.livesocial.ui.follow.FollowListFragment
import com.dc.livesocial.ui.home.list.LiveListFragment
import com.dc.livesocial.ui.home.list.pojo.BannerBean
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.State
import java.util.concurrent.TimeUnit

/** J2 live list, J3 follow tab, J4 search, J5 anchor page, J20 banner web page, J21 placeholder lists. */
class HomeListsTest : AppTest() {
    /** Lets delayed posts run (the list's full-page check waits 50 ms). */
    private fun idle() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS).also { settle() }

    /** ToastUtils shows its own view, so ShadowToast has no text: read the view's. */
    private fun toastText(): String {
        // Walks the view tree depth-first and collects each TextView's text in child order; a null
        // view, which is what a run with no toast gives, yields nothing, so the result is then the
        // empty string.
        fun all(v: View?): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { all(v.getChildAt(it)) }
            else -> emptyList()
        }
        return all(ShadowToast.getLatestToast()?.view).joinToString("")
    }

    /**
     * Reads from the window's root view, so text outside the current fragment counts too.
     */
    private fun MainActivity.texts() = window.decorView.texts()
    /**
     * Null when the navigation controller has no current destination; tests compare it with
     * destination ids.
     */
    private fun MainActivity.dest() = nav().currentDestination?.id
    /**
     * Picks the first child fragment of the current screen that is a T; first throws
     * NoSuchElementException when none is present.
     */
    private inline fun <reified T : Fragment> MainActivity.page(): T =
        screen().childFragmentManager.fragments.first { it is T } as T
    private fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.mRecyclerView)
    /**
     * The cast throws ClassCastException if the list's adapter is not a BaseQuickAdapter.
     */
    private fun RecyclerView.data(): List<*> = (adapter as BaseQuickAdapter<*, *>).data
    private fun RecyclerView.loadMoreStatus() = (adapter as BaseQuickAdapter<*, *>).loadMoreModule.loadMoreStatus
    /**
     * Scrolls and idles first because findViewHolderForAdapterPosition returns null for a position
     * that is not laid out, and the !! would then throw.
     */
    private fun RecyclerView.tap(position: Int) {
        scrollToPosition(position); idle()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick(); settle()
    }

    /** Pull-to-refresh ends in the layout's refresh listener. */
    private fun Fragment.pull() {
        // Invoking the listener by reflection runs the same refresh a swipe gesture would, with no
        // touch events; it depends on the private field being named mListener.
        val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Sets the query and then taps the search icon; an empty string reaches the empty-query toast
     * path.
     */
    private fun MainActivity.search(text: String) {
        findViewById<EditText>(R.id.mSearchEt).setText(text)
        findViewById<View>(R.id.mSearchIv).performClick(); settle()
    }

    private fun MainActivity.followTab(): FollowListFragment {
        val tab = screen().requireView().findViewById<ViewGroup>(R.id.mTabLayout)
        // Searches the tab layout depth-first for the TextView reading 关注 and clicks its parent
        // view rather than the label itself.
        fun find(v: View): View? = if (v is TextView && v.text == "关注") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (find(tab)!!.parent as View).performClick(); settle()
        // The fragment type is inferred from the declared return type, FollowListFragment.
        return page()
    }

    @Test
    fun homeListsRoomsAndPagesToTheEnd() {
        lateinit var a: MainActivity
        synchronized(server.state) { // holds the server's answer back
            a = launch()
            // The check runs while the monitor is held, so page 1 has not arrived yet and the
            // empty-list label must be showing.
            assertTrue(a.texts().contains("直播间列表为空"))
        }
        val rv = a.page<LiveListFragment>().list()
        // 10 is a full first page; the idle lets the 50 ms full-page check run.
        waitUntil("page 1") { rv.data().size == 10 }; idle()
        assertEquals(2, (rv.layoutManager as GridLayoutManager).spanCount)
        assertTrue(rv.texts().containsAll(listOf("休息中", "1001", "小明的直播间", "小明", "直播中", "一起跳舞吧", "舞蹈小美")))
        rv.scrollToPosition(7); idle() // 健身教练, banned
        assertTrue(rv.findViewHolderForAdapterPosition(7)!!.itemView.texts().contains("已禁播"))
        val banner = a.page<LiveListFragment>().mBanner as Banner<*, *>
        // realCount counts the banner items without the copies a looping banner adds, so exactly
        // the three server titles come out, in order.
        assertEquals(listOf("春季活动", "下载应用", "精选直播"), (0 until banner.realCount).map { (banner.adapter.getData(it) as BannerBean).ftitle })

        // A first scroll to the end loads page 2, which has 2 items (12 in all). That is fewer
        // than 10, so the status becomes End and a second scroll adds nothing.
        rv.scrollToEnd()
        waitUntil("page 2") { rv.data().size == 12 }
        assertEquals("小明", (rv.data()[0] as LiveBean).fuserName) // appended
        assertEquals(LoadMoreStatus.End, rv.loadMoreStatus())
        rv.scrollToEnd()
        assertEquals(12, rv.data().size)

        a.nav().navigate(R.id.hotListFragment); settle()
        a.onBackPressed(); settle() // home again: its new list starts from page 1
        val again = a.page<LiveListFragment>().list()
        waitUntil("page 1 on return") { again.data().size >= 10 }
        assertEquals(10, again.data().size)

        // Changing the server's title before pulling proves that the refresh refetches page 1, and
        // the count of 10 shows that the page replaced the list instead of adding to it.
        server.state.user(1).fliveRoomTitle = "新的标题"
        a.page<LiveListFragment>().pull()
        waitUntil("page 1 again") { (again.data()[0] as LiveBean).fliveRoomTitle == "新的标题" }
        assertEquals(10, again.data().size) // replaced
    }

    @Test
    fun bannerLinkOpensTheWebPage() {
        val a = launch()
        fun tapBanner(item: Int?) {
            val banner = a.page<LiveListFragment>().mBanner as Banner<*, *>
            waitUntil("banner") { banner.realCount == 3 }; settle()
            // setCurrentItem with smoothScroll false jumps straight to the item.
            if (item != null) banner.setCurrentItem(item, false).also { settle() }
            // ViewPager2's first child is its inner RecyclerView; the holder at currentItem is the
            // visible page, and it takes the click.
            val pages = banner.viewPager2.getChildAt(0) as RecyclerView
            pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView.performClick(); settle()
        }
        tapBanner(null) // the first one shows first
        assertEquals(R.id.webViewFragment, a.dest())
        assertTrue(a.texts().contains("春季活动"))
        assertEquals("https://example.com/spring", shadowOf(a.findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
        a.onBackPressed(); settle()
        tapBanner(2) // 下载应用, not a link
        assertEquals(R.id.navigation_home, a.dest())
    }

    @Test
    fun searchShowsTheRoomsWhoseAnchorMatches() {
        val a = launch(); settle()
        a.search("")
        assertEquals("搜索内容不能为空", toastText())
        assertEquals(R.id.navigation_home, a.dest())

        a.search("小")
        assertTrue(a.texts().contains("搜索结果"))
        val rv = a.screen().list()
        waitUntil("results") { rv.data().isNotEmpty() }
        // The expected list keeps the server's room order filtered by anchor name, so the results
        // must match in both membership and order.
        val expected = server.state.rooms().filter { it.fuserName.contains("小") }.map { it.fuserName }
        assertEquals(expected, rv.data().map { (it as LiveBean).fuserName })
    }

    @Test
    fun followTabListsTheFollowedAnchors() {
        val a = launch(); settle()
        assertTrue(a.followTab().requireView().texts().contains("你还没有关注过谁"))

        // After sign-in the tab is selected again to get the fragment showing the signed-in list.
        a.signIn()
        val rv = a.followTab().list()
        // 2 is the number of anchors user 1 follows in the server's state.
        waitUntil("follows") { rv.data().size == 2 }; settle()
        assertTrue(rv.texts().containsAll(listOf("舞蹈小美", "歌手阿杰", "【直播中点击进入主页】")))
        rv.tap(0)
        assertEquals(R.id.anchorDetailFragment, a.dest())
        waitUntil("anchor") { a.texts().contains("舞蹈小美的主页") }
    }

    @Test
    fun anchorPageTogglesFollowOnTheServer() {
        val a = launch()
        a.signIn()
        val rv = a.page<LiveListFragment>().list()
        waitUntil("rooms") { rv.data().size == 10 }
        rv.tap(2) // 舞蹈小美's room
        assertEquals(R.id.playFragment, a.dest())
        a.findViewById<View>(R.id.mAvatarIv).performClick(); settle()
        waitUntil("anchor") { a.texts().contains("舞蹈小美的主页") }
        assertTrue(a.texts().containsAll(listOf("舞蹈小美", "每晚跳舞", " 120", " 8", "900", "直播中", "已关注")))
        assertTrue(a.screen().list().isShown)

        val follow = a.findViewById<View>(R.id.mFollowStatusIv)
        follow.performClick()
        waitUntil("unfollowed") { a.texts().contains("未关注") }
        assertEquals("取消关注成功", toastText())
        // follows(1, 101) reads from the server state whether user 1 follows user 101, so each
        // toggle must reach the server and not only the view.
        assertEquals(false, server.state.follows(1, 101))
        follow.performClick()
        waitUntil("followed") { a.texts().contains("已关注") }
        assertEquals("关注成功", toastText())
        assertEquals(true, server.state.follows(1, 101))

        a.findViewById<View>(R.id.mLiveStatusTv).performClick(); settle()
        assertEquals(R.id.playFragment, a.dest())
        // The play screen gets the room as a Parcelable LiveBean under the "liveBean" argument;
        // its fid, 101, identifies the anchor.
        assertEquals(101, a.screen().requireArguments().getParcelable<LiveBean>("liveBean")!!.fid)
    }

    @Test
    fun placeholderListsShowSixCellsAndLoadSixMoreOnce() {
        val a = launch(); settle()
        // Run on whatever screen is current: 6 cells at the start, one load-more to 12, then End,
        // so a further scroll adds none. A refresh resets the list to 6, and a tap while signed
        // out ends the check on login.
        fun check(title: String?) {
            if (title != null) assertTrue(a.texts().contains(title))
            val rv = a.screen().list()
            idle()
            assertTrue(rv.isShown)
            assertEquals(6, rv.data().size)
            rv.scrollToEnd()
            assertEquals(12, rv.data().size)
            rv.scrollToEnd()
            assertEquals(12, rv.data().size)
            // pull-to-refresh brings back the first six, stops the spinner and lets six more load again
            a.screen().pull(); idle()
            assertFalse(a.screen().requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing)
            assertEquals(6, rv.data().size)
            rv.scrollToEnd()
            assertEquals(12, rv.data().size)
            rv.tap(0)
            assertEquals(R.id.loginFragment, a.dest())
        }
        a.findViewById<View>(R.id.navigation_personal).performClick(); settle()
        a.nav().navigate(R.id.action_personal_to_mine_video); settle()
        check("我的视频库")
        a.nav().navigate(R.id.hotListFragment); settle()
        check(null)
    }

    @Test
    fun followAndSearchListsAppendLaterPagesUntilTheLast() {
        // Ten more follows for user 1 (user 2, then 103..111) on top of the two seeded ones make
        // 12: page 1 holds 10 and page 2 the last 2.
        for (id in listOf(2) + (103..111)) server.state.follows.add(State.Follow().apply { fid = 100 + id; fuserId = 1; ffollowedId = id })
        // Eleven users named 测试主播1..11 give 11 matches for 测试: 10 on page 1 and 1 on page 2, which
        // ends paging.
        for (i in 1..11) server.state.users.add(State.User().apply { fid = 200 + i; fuserName = "测试主播$i"; fliveRoom = 2000 + i })
        val a = launch()
        a.signIn()
        val follows = a.followTab().list()
        waitUntil("follows page 1") { follows.data().size == 10 }; idle()
        follows.scrollToEnd()
        waitUntil("follows page 2") { follows.data().size == 12 }
        assertEquals(LoadMoreStatus.End, follows.loadMoreStatus())

        a.search("测试")
        val rv = a.screen().list()
        waitUntil("results page 1") { rv.data().size == 10 }; idle()
        rv.scrollToEnd()
        waitUntil("results page 2") { rv.data().size == 11 }
        assertTrue(rv.data().all { (it as LiveBean).fuserName!!.startsWith("测试主播") })
        assertEquals(LoadMoreStatus.End, rv.loadMoreStatus())
    }

    @Test
    fun signedOutTapsOnRoomsOpenLogin() {
        val a = launch()
        val rv = a.page<LiveListFragment>().list()
        waitUntil("rooms") { rv.data().size == 10 }
        // Signed out, taps on the home list and on search results both lead to login.
        rv.tap(1)
        assertEquals(R.id.loginFragment, a.dest())
        a.onBackPressed(); settle()
        a.search("小")
        val results = a.screen().list()
        waitUntil("results") { results.data().isNotEmpty() }
        results.tap(0)
        assertEquals(R.id.loginFragment, a.dest())
    }
}
