/*
 * Walks an anchor from the live set-up screen through the camera preview into broadcasting. It
 * checks the server's user record, the arguments passed between screens, the RTMP camera and the
 * live chat. openAddLive signs in and opens set-up, openPreview taps start and raises the preview
 * surface, and goLive taps start again and raises the broadcast surface; each step needs the one
 * before it. Surfaces are raised by firing the callbacks held by Robolectric's fake surface
 * holder. Private fragment fields are read by reflection, and a WebSocket client acts as a viewer
 * through the chat endpoint.
 */
package com.dc.livesocial

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.dc.livesocial.ui.live.publish.AnchorFragment
import com.dc.livesocial.ui.live.publish.PublishTestFragment
import com.dc.livesocial.ui.live.publish.add.AddLiveFragment
import com.dc.livesocial.ui.login.UserBeanManager
import com.pedro.encoder.input.gl.render.MagicFilterFactory
import com.pedro.encoder.input.gl.render.MagicFilterType
import com.pedro.encoder.input.gl.render.filters.BeautyFilterRender
import com.pedro.encoder.input.gl.render.filters.NoFilterRender
import com.pedro.encoder.input.gl.render.filters.SnowFilterRender
import com.pedro.encoder.input.gl.render.filters.`object`.TextObjectFilterRender
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.rtplibrary.rtmp.RtmpCamera1
import com.pedro.rtplibrary.view.OpenGlView
import com.wildma.pictureselector.PictureSelectActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** J17 set up a live, J18 preview, J19 broadcast, signed in as 小明 (room 1001), on a phone-sized screen. */
@Config(qualifiers = "w360dp-h740dp")
class GoLiveTest : AppTest() {
    /**
     * The signed-in anchor's room. Tests expect it at the end of the RTMP URL and use it for the
     * viewer's JoinRoom message and for server.chat lookups.
     */
    private val room = "1001"

    /**
     * Lists the view and all its descendants depth first, the view itself first. Unlike texts(),
     * it includes hidden views.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    /**
     * Returns the first view that is a TextView with exactly this text. Throws
     * NoSuchElementException when none matches.
     */
    private fun View.tv(text: String) = all().first { it is TextView && it.text.toString() == text }
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * When the plain toast text is missing or empty, falls back to joining the texts of all
     * TextViews in the toast's own view.
     */
    private fun shown(): String? = ShadowToast.getTextOfLatestToast()?.toString()?.takeIf { it.isNotEmpty() }
        ?: ShadowToast.getLatestToast()?.view?.all()?.filterIsInstance<TextView>()?.joinToString { it.text }
    /**
     * Looks the field up with getDeclaredField, which searches only the runtime class and not its
     * superclasses, then casts it unchecked to the caller's type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
    private val Fragment.cam get() = field<RtmpCamera1>("rtmpCamera1")
    private val Fragment.gl get() = requireView().findViewById<OpenGlView>(R.id.mSurfaceView)

    /**
     * ShadowSurfaceView's fake holder keeps the callbacks the view registered, so the tests can
     * fire them by hand.
     */
    private val Fragment.surface get() = Shadow.extract<ShadowSurfaceView>(gl).fakeSurfaceHolder

    /** The system brings the preview surface up. */
    private fun Fragment.surfaceUp() = surface.let { h -> h.callbacks.toList().forEach { it.surfaceCreated(h); it.surfaceChanged(h, 1, 720, 1280) } }

    /** The system changes the preview surface's size. */
    private fun Fragment.surfaceResized() = surface.let { h -> h.callbacks.toList().forEach { it.surfaceChanged(h, 1, 1280, 720) } }

    /**
     * Permissions are granted before the tap so no request stops the navigation. Sign-in is
     * skipped when a user is already stored, so a second call in one test reuses that session.
     */
    private fun MainActivity.openAddLive(grant: Boolean = true, phone: String = "13800000000", password: String = "123456"): View {
        if (grant) shadowOf(application).grantPermissions(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE)
        if (UserBeanManager.getUserInfo() == null) signIn(phone, password)
        findViewById<View>(R.id.navigation_add_live).performClick()
        waitUntil("set-up screen") { screen() is AddLiveFragment }
        return screen().requireView()
    }

    private fun MainActivity.openPreview(): PublishTestFragment {
        openAddLive().click(R.id.mStartLive)
        waitUntil("preview") { screen() is PublishTestFragment }
        // The surface is reported created and sized 720 by 1280. The tests then expect the camera
        // to be on preview.
        return (screen() as PublishTestFragment).apply { surfaceUp() }
    }

    /**
     * inPreview runs on the preview fragment before start is tapped, so a test can choose a filter
     * or camera that must carry over. The wait needs both a running stream and isAdd set to true.
     */
    private fun MainActivity.goLive(inPreview: PublishTestFragment.() -> Unit = {}): AnchorFragment {
        openPreview().apply(inPreview).requireView().click(R.id.mStartTv)
        waitUntil("broadcast") { screen() is AnchorFragment }
        val f = screen() as AnchorFragment
        f.surfaceUp()
        waitUntil("live and in the chat room") { f.rtmpCamera1!!.isStreaming && f.field<Boolean>("isAdd") }
        return f
    }

    /** The gallery answers the picture selector with a 400x300 PNG. */
    private fun MainActivity.pickPicture() {
        // Robolectric records started activities without running them. So the picker is built from
        // the recorded intent, and its own gallery request is read the same way.
        val selector = shadowOf(this).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PictureSelectActivity::class.java, selector.intent).setup().get()
        val gallery = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        // A 400x300 red ARGB bitmap saved as a PNG in cacheDir is the picture the gallery returns.
        val png = File(cacheDir, "gallery.png")
        png.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The gallery's answer goes to the picker first. The picker's result code and intent are
        // then handed back to the app, so both steps finish in order.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        shadowOf(this).receiveResult(selector.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** 小红 watching the room through the chat server. */
    private fun viewer(): WebSocket = OkHttpClient().newWebSocket(Request.Builder().url(server.url() + "/liveChat").build(), object : WebSocketListener() {
        // Registers as user id 2 as soon as the socket opens.
        override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) { webSocket.send("{type:\"Register\",id:\"2\"}") }
        // Joins the room only once a reply mentioning Register arrives, so joining always follows
        // registration.
        override fun onMessage(webSocket: WebSocket, text: String) { if (text.contains("\"Register\"")) webSocket.send("{type:\"JoinRoom\",roomId:\"$room\"}") }
    })

    /**
     * Picking a top type reloads the second list: two types for 生活, one for 运动. After 健身, a cover
     * and a new title are set, the start tap is expected to store title, type 31 and the cover on
     * the server and on the stored user. It is also expected to pass rtmpUrl and liveBean to the
     * preview.
     */
    @Test
    fun setsUpALive() {
        val a = launch()
        val v = a.openAddLive()
        assertTrue(a.window.decorView.texts().contains("增加直播"))
        assertEquals("小明的直播间", v.findViewById<EditText>(R.id.mLiveTitleEt).text.toString())
        val top = v.findViewById<RecyclerView>(R.id.mTopTypeRv)
        val second = v.findViewById<RecyclerView>(R.id.mSecondTypeRv)
        waitUntil("top types") { top.texts() == listOf("娱乐", "生活", "运动") }
        top.tv("生活").performClick()
        waitUntil("生活's types") { second.texts() == listOf("美食", "旅行") }
        top.tv("运动").performClick()
        waitUntil("运动's types") { second.texts() == listOf("健身") }
        second.tv("健身").performClick()
        v.click(R.id.mAddLiveLayout)
        // Must follow the tap on mAddLiveLayout, which starts the selector that pickPicture reads.
        a.pickPicture()
        v.findViewById<EditText>(R.id.mLiveTitleEt).setText("晚间健身")
        v.click(R.id.mStartLive)
        waitUntil("preview") { a.screen() is PublishTestFragment }
        val me = server.state.users[0]
        assertEquals("晚间健身", me.fliveRoomTitle)
        assertEquals(31, me.fliveType)
        // The cover comes back Base64 encoded. The 400x300 pick is expected at 160 by 100 dp,
        // converted to pixels for this screen's density.
        val cover = Base64.decode(me.fliveRoomCover, Base64.DEFAULT)
        val bmp = BitmapFactory.decodeByteArray(cover, 0, cover.size)
        assertEquals(listOf(ConvertUtils.dp2px(160f), ConvertUtils.dp2px(100f)), listOf(bmp.width, bmp.height))
        val args = a.screen().requireArguments()
        assertEquals("rtmp://127.0.0.1/live/1001", args.getString("rtmpUrl"))
        assertEquals("晚间健身", args.getParcelable<LiveBean>("liveBean")!!.fliveRoomTitle)
        assertEquals("晚间健身", UserBeanManager.getUserInfo()!!.fliveRoomTitle)
    }

    /**
     * Each filter tap must show that filter and leave an ordinal in mCurrentFilter that
     * MagicFilterFactory turns back into the same filter class. The front camera must survive a
     * surface resize, and each quality pick must set both the label and mQualityType. Starting
     * stops the preview and passes snow's ordinal, camera id 1 and fhd on; the broadcast turns
     * these into a 1920 by 1080 stream.
     */
    @Test
    fun previewsAndStarts() {
        val a = launch()
        val f = a.openPreview()
        val v = f.requireView()
        assertTrue(f.cam.isOnPreview)
        v.click(R.id.mFilterTv)
        val filters = v.findViewById<RecyclerView>(R.id.mFilterRv)
        waitUntil("filters") { filters.texts() == listOf("原图", "美颜", "雪", "涟漪", "基本变形") }
        for (name in listOf("美颜", "涟漪", "基本变形", "原图", "雪")) {
            filters.findContainingItemView(filters.tv(name))!!.performClick()
            // the ordinal kept for the broadcast restores the filter now shown
            val restored = MagicFilterFactory.initFilters(MagicFilterType.valueOf(f.field<Int>("mCurrentFilter")))
            // The filter name is the failure message, so a mismatch shows which tap went wrong.
            assertEquals(name, restored.javaClass, f.gl.getFilter(0).javaClass)
        }
        assertTrue(f.gl.getFilter(0) is SnowFilterRender)
        v.click(R.id.mSWCamera)
        assertEquals(CameraHelper.Facing.FRONT, f.cam.facing)
        // Reports 1280 by 720, the reverse of surfaceUp's size, as a rotation would. The chosen
        // facing must not reset.
        f.surfaceResized()
        assertEquals(CameraHelper.Facing.FRONT, f.cam.facing)
        for ((label, code) in listOf("标清" to "sd", "高清" to "hd", "超清" to "fhd")) {
            v.click(R.id.mQualityTv)
            // The quality menu opens in a popup window, so its ListView is read from the
            // application's latest popup.
            val menu = shadowOf(a.application).latestPopupWindow.contentView.findViewById<ListView>(R.id.popup_menu_lv)
            val i = (0 until menu.adapter.count).first { menu.adapter.getItem(it) == label }
            // performItemClick needs an item view, so one is built from the adapter for position
            // i.
            menu.performItemClick(menu.adapter.getView(i, null, menu), i, i.toLong())
            assertEquals(label, v.findViewById<TextView>(R.id.mQualityTv).text.toString())
            assertEquals(code, f.field<String>("mQualityType"))
        }
        v.click(R.id.mStartTv)
        waitUntil("broadcast") { a.screen() is AnchorFragment }
        assertTrue(!f.cam.isOnPreview)
        val args = a.screen().requireArguments()
        assertEquals("rtmp://127.0.0.1/live/1001", args.getString("rtmpUrl"))
        // Read in order: filter ordinal, camera id, quality code.
        assertEquals(listOf(MagicFilterType.snow.ordinal, 1, "fhd"), listOf(args.getInt("mCurrentFilter"), args.getInt("cameraId"), args.getString("qualityType")))
        val anchor = (a.screen() as AnchorFragment).apply { surfaceUp() }.rtmpCamera1!!
        assertEquals(listOf(1920, 1080), listOf(anchor.streamWidth, anchor.streamHeight))
    }

    /**
     * The filter and camera chosen in the preview must apply to the broadcast. A joining viewer
     * adds two chat lines, and the anchor's message reaches server.chat. The viewer's follow and
     * like add two more lines, five in all, plus one heart in mFlutteringLayout.
     */
    @Test
    fun broadcasts() {
        val a = launch()
        val f = a.goLive {
            requireView().click(R.id.mFilterTv)
            val filters = requireView().findViewById<RecyclerView>(R.id.mFilterRv)
            waitUntil("filters") { filters.texts().size == 5 }
            filters.findContainingItemView(filters.tv("雪"))!!.performClick()
            requireView().click(R.id.mSWCamera)
        }
        val v = f.requireView()
        val cam = f.rtmpCamera1!!
        assertEquals("rtmp://127.0.0.1/live/1001", cam.streamUrl)
        // Waits instead of asserting once, since the choice may be applied after goLive returns.
        waitUntil("camera and filter applied") { cam.facing == CameraHelper.Facing.FRONT && f.gl.getFilter(0) is SnowFilterRender }
        f.surfaceResized()
        assertEquals(CameraHelper.Facing.FRONT, cam.facing)
        assertEquals(View.GONE, v.findViewById<View>(R.id.mRetryPublish).visibility)
        assertEquals("小明", v.findViewById<TextView>(R.id.mAnchorNameTv).text.toString())
        val chat = v.findViewById<RecyclerView>(R.id.mChatRecyclerView)
        val watcher = viewer()
        waitUntil("小红 joins") { chat.texts().containsAll(listOf("系统：主播好", "小红进入直播间啦")) }
        v.findViewById<EditText>(R.id.mChatEt).setText("大家好")
        v.click(R.id.mSendTv)
        waitUntil("message") { chat.texts().contains("小明：大家好") }
        assertTrue(server.chat.lines(room).any { it.contains("大家好") })
        var hearts = 0
        // Counts views added to mFlutteringLayout. The listener is set before the like is sent, so
        // its heart is counted.
        v.findViewById<ViewGroup>(R.id.mFlutteringLayout).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { hearts++ }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        watcher.send("{type:\"Follow\"}")
        watcher.send("{type:\"Like\",like:\"3\"}")
        waitUntil("follow, like and heart") { chat.adapter!!.itemCount == 5 && hearts == 1 }
        // texts() skips views that are not shown, so the last items are scrolled into view before
        // reading.
        chat.scrollToPosition(4)
        settle()
        assertTrue(chat.texts().containsAll(listOf("小红关注了主播", "小红给主播赞了3次")))
        // Closes the viewer's socket so it does not outlive the test.
        watcher.cancel()
    }

    /**
     * Checks the camera switch surviving a resize and the beauty toggle, which goes on and then
     * back to no filter. It also checks a text overlay in filter slot 1 with a colour from the
     * dialog, and recording with a saved, media-scanned file. Last comes the share to a WeChat
     * mini program.
     */
    @Test
    fun anchorTools() {
        val a = launch()
        val f = a.goLive()
        val v = f.requireView()
        val cam = f.rtmpCamera1!!
        v.click(R.id.mSWCamera)
        assertEquals(CameraHelper.Facing.FRONT, cam.facing)
        f.surfaceResized()
        assertEquals(CameraHelper.Facing.FRONT, cam.facing)
        v.click(R.id.mBeautyTv)
        assertTrue(f.gl.getFilter(0) is BeautyFilterRender)
        v.click(R.id.mBeautyTv)
        assertTrue(f.gl.getFilter(0) is NoFilterRender)
        v.click(R.id.mTextTv)
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.mNameEt).setText("欢迎")
        val colors = dialog.findViewById<RecyclerView>(R.id.mColorRv)
        assertEquals(a.window.decorView.width, dialog.window!!.decorView.width)
        assertEquals(6, colors.childCount) // every colour shows
        colors.scrollToPosition(1)
        settle()
        // Position 1 is scrolled to first so that its view holder exists.
        colors.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mColorTv).performClick()
        dialog.findViewById<View>(R.id.mConfirmTv).performClick()
        val text = f.gl.getFilter(1) as TextObjectFilterRender
        // Colour position 1 is expected to be #f53b53.
        assertEquals(listOf("欢迎", Color.parseColor("#f53b53")), listOf(text.text, text.color))
        v.click(R.id.mRecordTv)
        assertEquals(listOf("正在录制", "停止录制"), listOf(shown(), v.findViewById<TextView>(R.id.mRecordTv).text))
        // recordPath is read while recording is on, so the file can be checked after recording
        // stops.
        val file = File(cam.recordPath)
        v.click(R.id.mRecordTv)
        assertTrue(file.length() > 0)
        assertEquals("视频文件 ${file.name} 保存至${file.parent}", shown())
        // ShadowMediaScannerConnection keeps each scanned path, and the saved video must be among
        // them.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.absolutePath))
        // WeChat installed: its provider takes the mini-program request
        shadowOf(a.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            // Gives the installed package the signature held in the SDK's WX_APP_SIGNATURE field,
            // read by reflection.
            signatures = arrayOf(Signature(ReflectionHelpers.getStaticField<String>(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE")))
        })
        // Registers the provider under the authority that the SDK queries.
        Robolectric.setupContentProvider(WeChatProviderForShare::class.java, "com.tencent.mm.sdk.comm.provider")
        v.click(R.id.mShareIv)
        // The recorded query starts with the path, then the app id, the user name, the page path
        // and "0".
        assertEquals(listOf("/launchWXMiniprogram", ApplicationLike.WX_APP_ID, "gh_000000000000", "pages/index/index", "0"), WeChatProviderForShare.asked!!.take(5))
    }

    /**
     * Each of the first ten failures must bring streaming back, with retryCount equal to n, the
     * retry button hidden and the front camera kept. The eleventh failure gives up: streaming
     * stops and the button shows. Tapping the button publishes again.
     */
    @Test
    fun retriesAFailedConnection() {
        val a = launch()
        val f = a.goLive { requireView().click(R.id.mSWCamera) }
        val cam = f.rtmpCamera1!!
        val retry = f.requireView().findViewById<View>(R.id.mRetryPublish)
        // the RTMP library reports a lost connection; ten retries are allowed (setReTries)
        for (n in 1..10) {
            // Calls the callback directly, as the RTMP library would on a lost connection.
            f.onConnectionFailedRtmp("timeout")
            waitUntil("retry $n") { cam.retryCount == n && cam.isStreaming && retry.visibility == View.GONE }
            settle()
            assertEquals(CameraHelper.Facing.FRONT, cam.facing) // the chosen camera stays
        }
        // The last toast from the retries.
        assertEquals("重连", shown())
        f.onConnectionFailedRtmp("timeout")
        waitUntil("given up") { shown() == "连接失败. timeout" }
        assertTrue(!cam.isStreaming)
        assertEquals(View.VISIBLE, retry.visibility)
        retry.performClick()
        waitUntil("published again") { cam.isStreaming && retry.visibility == View.GONE }
    }

    /**
     * Closing must stop the stream and the recording, empty the room's chat members, and return
     * home.
     */
    @Test
    fun leavingStopsStreamRecordingAndChat() {
        val a = launch()
        val f = a.goLive()
        val cam = f.rtmpCamera1!!
        f.requireView().click(R.id.mRecordTv)
        assertTrue(cam.isRecording)
        f.requireView().click(R.id.mCloseIv)
        waitUntil("stopped") { !cam.isStreaming && !cam.isRecording && server.chat.members(room).isEmpty() }
        assertEquals(R.id.navigation_home, a.nav().currentDestination?.id)
        // connection results and chat lines that come in after leaving find no view, and throw nothing on the app's threads
        val thrown = CopyOnWriteArrayList<Throwable>()
        // The default handler is swapped only for this block and restored in finally, so later
        // tests keep the usual crash handling.
        val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        try {
            f.onConnectionSuccessRtmp()
            f.onConnectionFailedRtmp("timeout")
            // Chat lines delivered straight to the left fragment, as the chat socket would deliver
            // them.
            f.onMessage("{type:\"GetMsg\",name:\"小红\",msg:\"在吗\"}")
            f.onMessage("{type:\"GetLike\",name:\"小红\",like:\"1\"}")
            repeat(3) { settle() }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        }
        // Comparing with an empty list prints any caught exceptions in the failure message.
        assertEquals(emptyList<Throwable>(), thrown)
    }

    /**
     * Runs twice with grant=false, so the request is made each time. Denied results (-1) go back
     * home, and granted results (0) stay on set-up. Sign-in happens only in the first round.
     */
    @Test
    fun asksForCameraMicrophoneAndStorage() {
        val a = launch()
        for (granted in listOf(false, true)) {
            a.openAddLive(grant = false)
            val ask = shadowOf(a).lastRequestedPermission
            assertEquals(listOf(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE), ask.requestedPermissions.toList())
            if (granted) shadowOf(a.application).grantPermissions(*ask.requestedPermissions)
            // the system's answer, as the permission screen returns it
            val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ask.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(3) { if (granted) 0 else -1 })
            // Robolectric shows no permission screen. Its answer is delivered by calling the
            // activity's dispatchRequestPermissionsResult with the request code and an Intent
            // carrying the names and results extras.
            ReflectionHelpers.callInstanceMethod<Unit>(a, "dispatchRequestPermissionsResult",
                ClassParameter.from(Int::class.javaPrimitiveType, ask.requestCode), ClassParameter.from(Intent::class.java, answer))
            settle()
            assertEquals(if (granted) R.id.navigation_add_live else R.id.navigation_home, a.nav().currentDestination?.id)
        }
        // After the granted round, one tap on start must reach the preview.
        a.screen().requireView().click(R.id.mStartLive)
        waitUntil("preview after one tap") { a.screen() is PublishTestFragment }
    }

    /**
     * A second user with no live set up yet. Title, type and cover stay empty on the server, and
     * the RTMP URL ends with her own fliveRoom.
     */
    @Test
    fun aNewAnchorStartsWithoutTitleTypeOrCover() {
        val a = launch()
        val v = a.openAddLive(phone = "13900000000", password = "654321")
        assertEquals("", v.findViewById<EditText>(R.id.mLiveTitleEt).text.toString())
        v.click(R.id.mStartLive)
        waitUntil("preview") { a.screen() is PublishTestFragment }
        val her = server.state.users[1]
        assertEquals(listOf("", 0, ""), listOf(her.fliveRoomTitle, her.fliveType, her.fliveRoomCover))
        assertEquals("rtmp://127.0.0.1/live/${her.fliveRoom}", a.screen().requireArguments().getString("rtmpUrl"))
    }
}

/** WeChat's side of its SDK: the provider the SDK sends requests to. */
class WeChatProviderForShare : ContentProvider() {
    /**
     * Holds the last query's path followed by its selection arguments. It is static, so it keeps a
     * value across tests until another query replaces it.
     */
    companion object { var asked: List<String>? = null }
    /**
     * Answers every query with a null cursor after recording it.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, args: Array<out String>?, o: String?): Cursor? {
        asked = listOf(uri.path!!) + args.orEmpty(); return null
    }
    /**
     * The other provider methods do nothing and report no rows changed.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}
