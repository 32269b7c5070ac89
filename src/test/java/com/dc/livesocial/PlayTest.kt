/*
 * Drives the live-room screen against the test server: a signed-in user opens a room from the home
 * list, the player starts on the room's stream, and chat, likes, follows and leaving are checked
 * both on screen and in the server's record of chat lines and room members. A second viewer,
 * Viewer, joins the same room on its own OkHttp web socket, so messages can be sent and received
 * from both sides. The helpers read the screen as lists of view texts. They poll with waitUntil
 * and settle, and a few steps add short sleeps where the app's timing matters.
 */
package com.dc.livesocial

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dc.livesocial.ui.component.LivePlayer
import com.dc.livesocial.ui.live.play.PlayFragment
import com.dc.livesocial.util.websocket.WebSocketManager
import com.king.view.flutteringlayout.FlutteringLayout
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J6: watching a live room, with a second viewer in the room on its own chat connection. */
class PlayTest : AppTest() {
    /** Another viewer: a plain chat connection that registers as [id] and joins [room]. */
    class Viewer(id: Int, room: String) : WebSocketListener() {
        /**
         * OkHttp calls onMessage on its own reader thread while the test reads this list, so a
         * copy-on-write list is used.
         */
        val got = CopyOnWriteArrayList<String>()
        val ws: WebSocket = OkHttpClient().newWebSocket(Request.Builder().url(server.url() + "/liveChat").build(), this)
        /**
         * OkHttp queues sends made before the socket opens and sends them in order, so JoinRoom
         * always follows Register.
         */
        init { ws.send("{type:\"Register\",id:\"$id\"}"); ws.send("{type:\"JoinRoom\",roomId:\"$room\"}") }
        override fun onMessage(webSocket: WebSocket, text: String) { got += text }
    }

    /**
     * Flattens a view tree depth first, each parent before its children; a group with two plain
     * children gives three views.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** Taps the home list's cell of a room, found by its room number. */
    private fun MainActivity.openRoom(room: String) {
        waitUntil("room $room") { window.decorView.texts().contains(room) }
        // Only a direct child of a RecyclerView counts as a cell, so a matching text outside the
        // list is never tapped.
        window.decorView.all().first { it.parent is RecyclerView && it.texts().contains(room) }.performClick()
        settle()
    }

    private fun MainActivity.chat() = findViewById<View>(R.id.mChatRecyclerView).texts()
    /**
     * The stub layout counts every heart ever added, including ones whose animation has ended, so
     * this count only grows.
     */
    private fun MainActivity.hearts() = findViewById<FlutteringLayout>(R.id.mFlutteringLayout).heartCount
    /**
     * A single event at (0,0) with the given action, so DOWN and UP can be sent separately to hold
     * and release the heart.
     */
    private fun MainActivity.touchHeart(action: Int) = findViewById<View>(R.id.mHeartIv)
        .dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0f, 0f, 0))
    private fun MainActivity.say(text: String) {
        findViewById<EditText>(R.id.mChatEt).setText(text)
        findViewById<View>(R.id.mSendTv).performClick()
    }
    /**
     * Robolectric's shadow gives the resource id the focus icon's drawable was created from, so it
     * can be compared with R.drawable ids.
     */
    private fun MainActivity.icon() = shadowOf((findViewById<ImageView>(R.id.mFocusIv)).drawable).createdFromResId
    /**
     * The chat lines the server recorded for the room; room 1101 by default.
     */
    private fun lines(room: String = "1101") = server.chat.lines(room)

    private fun MainActivity.enterRoom(room: String = "1101") {
        signIn()
        openRoom(room)
        // Waiting for the server to list the user as a member keeps later sends from racing the
        // join.
        waitUntil("joined") { "小明" in server.chat.members(room) }
    }

    /** The activity outlives no test, but the app's one chat connection would. */
    @After
    fun closeChat() = WebSocketManager.getInstance()!!.close()

    @Test
    fun watchesALiveRoom() {
        val a = launch()
        a.openRoom("1101")
        // Without a signed-in user, tapping a room leads to the login screen; back returns to the
        // list.
        assertEquals(R.id.loginFragment, a.nav().currentDestination?.id)
        a.onBackPressed()
        a.enterRoom()
        assertTrue(a.screen() is PlayFragment)
        val player = a.findViewById<LivePlayer>(R.id.mDetailPlayer)
        waitUntil("play") { player.isPlaying }
        assertEquals(server.url() + "/live/1101.flv", player.url)
        assertEquals(listOf("舞蹈小美", "900", "粉丝 120"), a.findViewById<View>(R.id.mAnchorLayout).texts())
        // The first chat line is the system time notice, shown before any viewer speaks.
        assertTrue(a.chat()[0].startsWith("系统：现在是北京时间"))

        val other = Viewer(2, "1101")
        waitUntil("join shown") { "小红进入直播间啦" in a.chat() }
        a.findViewById<EditText>(R.id.mChatEt).setText("我也")
        other.ws.send("{type:\"Send\",msg:\"你好\"}")
        waitUntil("message shown") { "小红：你好" in a.chat() }
        assertEquals("我也", a.findViewById<EditText>(R.id.mChatEt).text.toString()) // the draft stays
        a.say("大家好")
        waitUntil("own message") { "小明：大家好" in a.chat() }
        // Checks the exact JSON the server relayed to the other viewer, not just what this screen
        // shows.
        waitUntil("the other viewer's copy") { other.got.contains("{\"type\":\"GetMsg\",\"name\":\"小明\",\"msg\":\"大家好\"}") }

        a.touchHeart(MotionEvent.ACTION_DOWN)
        waitUntil("hearts") { a.hearts() >= 3 }
        a.touchHeart(MotionEvent.ACTION_UP)
        // Releasing the heart sends one GetLike line carrying the burst's total.
        waitUntil("like sent") { lines().last().contains("GetLike") }
        // Reads the number from the last line; for example, "like":"4" gives 4.
        val count = Regex("\"like\":\"(\\d+)\"").find(lines().last())!!.groupValues[1].toInt()
        assertTrue(count >= 3)
        waitUntil("like shown") { "小明给主播赞了${count}次" in a.chat() }

        a.findViewById<View>(R.id.mAvatarIv).performClick()
        settle()
        assertEquals(R.id.anchorDetailFragment, a.nav().currentDestination?.id)
        waitUntil("anchor page") { "舞蹈小美" in a.window.decorView.texts() }
        // Opening the anchor page pauses the player rather than releasing it.
        assertTrue(player.isPaused)
        a.onBackPressed()
        settle()
        // The player view is looked up again after coming back, since the earlier reference need
        // not be the one now on screen.
        val again = a.findViewById<LivePlayer>(R.id.mDetailPlayer)
        waitUntil("playing again") { again.isPlaying && !again.isPaused }

        a.findViewById<View>(R.id.mCloseIv).performClick()
        settle()
        assertEquals(R.id.navigation_home, a.nav().currentDestination?.id)
        assertTrue(again.isReleased)
        // Leaving must also drop the user from the server's member list, not only close the
        // screen.
        waitUntil("left the room") { "小明" !in server.chat.members("1101") }
        other.ws.close(1000, null)
    }

    @Test
    fun followFromTheRoomFollowsTheServerAndAnnouncesOnlyAFollow() {
        val a = launch()
        a.enterRoom()
        // The server state starts with user 1 following anchor 101, so the icon starts selected.
        assertEquals(R.drawable.ic_like_select, a.icon())
        val other = Viewer(2, "1101")
        waitUntil("other joined") { "小红" in server.chat.members("1101") }
        a.findViewById<View>(R.id.mFocusIv).performClick()
        waitUntil("unfollowed") { a.icon() == R.drawable.ic_like_normal }
        assertEquals("取消关注成功", toast())
        assertFalse(server.state.follows(1, 101))
        a.findViewById<View>(R.id.mFocusIv).performClick()
        waitUntil("followed") { a.icon() == R.drawable.ic_like_select }
        assertEquals("关注成功", toast())
        assertTrue(server.state.follows(1, 101))
        waitUntil("follow shown") { "小明关注了主播" in a.chat() }
        // Only the follow reached the other viewer; unfollowing sends no Follow message.
        assertEquals(listOf("{\"type\":\"GetFollow\",\"name\":\"小明\"}"), other.got.filter { "Follow" in it })
        other.ws.close(1000, null)
    }

    @Test
    fun sendingNeedsTextAndAPauseAndKeepsQuotes() {
        val a = launch()
        a.enterRoom()
        a.say("")
        a.say("一")
        a.say("二")
        waitUntil("first shown") { "小明：一" in a.chat() }
        // The empty text sends nothing, and 二, sent right after 一, is dropped; after the first
        // recorded line only 一 appears.
        assertEquals(listOf("{\"type\":\"GetMsg\",\"name\":\"小明\",\"msg\":\"一\"}"), lines().drop(1))
        // Waiting past a second lets the next send through.
        Thread.sleep(1100)
        a.say("他说\"好\" \\o/")
        // Quotes and backslashes must reach the chat unchanged.
        waitUntil("quoted shown") { "小明：他说\"好\" \\o/" in a.chat() }
    }

    @Test
    fun aRoomNotJoinedShowsTheErrorAndSendsNothing() {
        val a = launch()
        a.signIn()
        waitUntil("rooms") { "1101" in a.window.decorView.texts() }
        // The server now places anchor 101 in room 1201, while the list still shows 1101.
        server.state.user(101).fliveRoom = 1201
        a.openRoom("1101")
        waitUntil("error") { toast() == "直播间不存在" }
        a.say("有人吗")
        settle()
        assertEquals("有人吗", a.findViewById<EditText>(R.id.mChatEt).text.toString())
        // Not one line reached the server, and the draft stays in the field.
        assertTrue(server.chat.lines.isEmpty())
    }

    @Test
    fun othersLikesFloatHeartsAndOwnBurstsWaitTenSeconds() {
        val a = launch()
        a.enterRoom()
        val other = Viewer(2, "1101")
        waitUntil("other joined") { "小红" in server.chat.members("1101") }
        other.ws.send("{type:\"Like\",like:\"5\"}")
        other.ws.send("{type:\"Follow\"}")
        waitUntil("like and follow shown") { a.chat().containsAll(listOf("小红给主播赞了5次", "小红关注了主播")) }
        // Another viewer's like of 5 floats exactly one heart.
        assertEquals(1, a.hearts())
        a.touchHeart(MotionEvent.ACTION_DOWN)
        waitUntil("burst") { a.hearts() >= 2 }
        a.touchHeart(MotionEvent.ACTION_UP)
        waitUntil("own like shown") { a.chat().any { it.startsWith("小明给主播赞了") } }
        Thread.sleep(300)
        settle()
        val hearts = a.hearts()
        a.touchHeart(MotionEvent.ACTION_DOWN)
        Thread.sleep(500)
        settle()
        assertEquals("点赞频繁，请稍后再给主播点赞吧", toast())
        // A second burst soon after the first gives the warning toast and adds no hearts.
        assertEquals(hearts, a.hearts())
        a.touchHeart(MotionEvent.ACTION_UP)
        other.ws.close(1000, null)
    }

    @Test
    fun leavingWhileHoldingTheHeartKeepsTheAppRunning() {
        val a = launch()
        a.enterRoom()
        a.touchHeart(MotionEvent.ACTION_DOWN)
        waitUntil("burst") { a.hearts() >= 1 }
        a.findViewById<View>(R.id.mCloseIv).performClick()
        // Polls five times so that timers left by the held heart run after the room has closed.
        repeat(5) { Thread.sleep(100); settle() }
        assertEquals(R.id.navigation_home, a.nav().currentDestination?.id)
    }

    @Test
    fun theAnchorsOwnRoomHasNoHeartOrFollow() {
        val a = launch()
        a.enterRoom("1001")
        // In room 1001 the heart and follow controls are hidden, while sending stays available.
        assertFalse(a.findViewById<View>(R.id.mHeartIv).isShown)
        assertFalse(a.findViewById<View>(R.id.mFocusIv).isShown)
        assertTrue(a.findViewById<View>(R.id.mSendTv).isShown)
    }
}
