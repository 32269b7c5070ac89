/*
 * Walks from the personal center into the message box, the FAQ and the two web pages, and checks
 * what each shows. For messages it also checks how reading changes the unread count held in
 * server.state. Screens are identified by the current fragment's type or by destination id, and
 * lists by the adapter's item count. Each page fills from a server answer, so checks poll with
 * waitUntil.
 */
package com.dc.livesocial

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.dc.livesocial.ui.msgbox.MsgBoxFragment
import com.dc.livesocial.ui.msgbox.MsgDetailFragment
import com.dc.livesocial.ui.personal.question.QuestionFragment
import com.dc.livesocial.ui.web.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J12 messages, J16 FAQ, J20 隐私政策 and 关于我们, from the personal center. */
class MessageFaqWebTest : AppTest() {
    private fun MainActivity.personal() {
        findViewById<View>(R.id.navigation_personal).performClick()
        settle()
    }

    /**
     * Reads the list of whatever fragment is current, so it follows the screen after each
     * navigation.
     */
    private fun MainActivity.list() = screen().requireView().findViewById<RecyclerView>(R.id.mRecyclerView)

    private fun MainActivity.shows(text: String) = window.decorView.texts().contains(text)

    /**
     * Counts user 1's messages whose fstatus is 0, the ones the server holds as unread.
     */
    private fun unread() = server.state.messages.count { it.fuserId == 1 && it.fstatus == 0 }

    @Test
    fun messagesListOpenOneAndMarkAllRead() {
        val a = launch()
        a.signIn()
        a.personal()
        a.findViewById<View>(R.id.mMoreIv).performClick()
        waitUntil("the messages") { a.screen() is MsgBoxFragment && a.shows("未读消息 4 条") }
        assertTrue(a.window.decorView.texts().containsAll(listOf("站内短信", "欢迎", "欢迎来到直播平台", "未读")))

        // Opening the message at position 1 marks it read, which drops the unread count from 4 to
        // 3.
        a.list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil("the detail") { a.screen() is MsgDetailFragment && a.shows("可以给主播点赞了") }
        assertTrue(a.window.decorView.texts().containsAll(listOf("消息详情", "新功能", "2024-03-02 08:00:00")))
        assertEquals(3, unread())

        a.onBackPressed()
        waitUntil("the list again") { a.screen() is MsgBoxFragment && a.shows("未读消息 3 条") }
        a.findViewById<View>(R.id.mAllReadTv).performClick()
        waitUntil("marked read") { toast() == "标记成功" && a.shows("未读消息 0 条") }
        assertEquals(0, unread())
        assertTrue(a.shows("已读") && !a.shows("未读"))
    }

    @Test
    fun messagesPageToTheEnd() {
        val a = launch()
        a.signIn()
        a.personal()
        a.findViewById<View>(R.id.mMoreIv).performClick()
        waitUntil("page 1") { a.screen() is MsgBoxFragment && a.shows("未读消息 4 条") }
        // The extra item is the adapter's load-more footer: 10 rows plus 1.
        assertEquals(10 + 1, a.list().adapter!!.itemCount)
        a.list().scrollToEnd()
        // Page 2 adds one row, making 11, fewer than two full pages, so the next scroll shows the
        // end label.
        waitUntil("page 2") { a.list().adapter!!.itemCount == 11 + 1 }
        a.list().scrollToEnd()
        waitUntil("the end") { a.shows("通知十一") && a.shows(a.getString(com.chad.library.R.string.brvah_load_end)) }
    }

    @Test
    fun faqLoadsMoreToTheLastPageSignedOut() {
        val a = launch()
        a.personal()
        a.findViewById<View>(R.id.mQuestionTv).performClick()
        waitUntil("page 1") { a.screen() is QuestionFragment && a.shows("怎么开直播？") }
        assertTrue(a.window.decorView.texts().containsAll(listOf("常见问题", "在首页点击开始直播，填写标题后开播。")))
        assertEquals(10 + 1, a.list().adapter!!.itemCount)
        a.list().scrollToEnd()
        // 12 questions in all: the last two arrive on page 2.
        waitUntil("page 2") { a.list().adapter!!.itemCount == 12 + 1 }
        a.list().scrollToEnd()
        waitUntil("the end") { a.shows("怎么退出登录？") && a.shows(a.getString(com.chad.library.R.string.brvah_load_end)) }
        a.onBackPressed()
        settle()
        assertEquals(R.id.navigation_personal, a.nav().currentDestination?.id)
    }

    @Test
    fun privacyAndAboutUsOpenTheWebPage() {
        val a = launch()
        a.personal()
        // Both entries open the same web screen with a different title and address, and back must
        // return to the personal center each time.
        for ((entry, title, url) in listOf(
            Triple(R.id.mPrivateTv, "隐私政策", "https://api.example/privacy.html"),
            Triple(R.id.mAboutUsTv, "关于我们", "https://api.example/about.html"))) {
            a.findViewById<View>(entry).performClick()
            settle()
            assertTrue(a.screen() is WebViewFragment)
            assertTrue(a.shows(title))
            assertEquals(url, shadowOf(a.screen().requireView().findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
            a.onBackPressed()
            settle()
            assertEquals(R.id.navigation_personal, a.nav().currentDestination?.id)
        }
    }
}
