/*
 * Runs the anchor's live broadcast screen. It streams the camera over RTMP from an OpenGL preview,
 * can record the same picture to MP4, and carries a WebSocket chat for the room. init builds
 * rtmpCamera1 on the surface and reads the URL, camera, filter and quality from the arguments. The
 * surface callbacks then prepare the encoders, start the stream and open and close the preview.
 * Chat follows a handshake: the socket connects and sends Register, the Register reply triggers
 * JoinRoom, and the JoinRoom reply sets isAdd, which lets the send button post. RTMP and socket
 * callbacks that touch views do so in GlobalScope coroutines through withMain.
 */
package com.dc.livesocial.ui.live.publish

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.dc.livesocial.ui.live.publish.adapter.ChatAdapter
import com.dc.livesocial.ui.live.publish.pojo.MsgBean
import com.dc.livesocial.ui.live.publish.pojo.QualityType
import com.dc.livesocial.ui.live.viewmodel.LiveViewModel
import com.dc.livesocial.ui.login.UserBeanManager
import com.dc.livesocial.util.CommonUtil
import com.dc.livesocial.util.GlideUtil
import com.dc.livesocial.util.ViewClickUtil
import com.dc.livesocial.util.websocket.IReceiveMessage
import com.dc.livesocial.util.websocket.WebSocketManager
import com.google.gson.Gson
import com.pedro.encoder.input.gl.SpriteGestureController
import com.pedro.encoder.input.gl.render.MagicFilterFactory
import com.pedro.encoder.input.gl.render.MagicFilterType
import com.pedro.encoder.input.gl.render.filters.NoFilterRender
import com.pedro.encoder.input.gl.render.filters.`object`.TextObjectFilterRender
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.encoder.input.video.CameraOpenException
import com.pedro.encoder.utils.gl.TranslateTo
import com.pedro.rtplibrary.rtmp.RtmpCamera1
import com.pedro.rtplibrary.view.OpenGlView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.ossrs.rtmp.ConnectCheckerRtmp
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The fragment is its own RTMP connect checker, surface callback, socket receiver and touch
 * listener, so every stream, surface, chat and preview-touch event arrives here. layoutId is only
 * returned by getLayoutId.
 */
class AnchorFragment(private val layoutId: Int = R.layout.fragment_anchor) : BaseFragmentWrapper(),ConnectCheckerRtmp,
    SurfaceHolder.Callback, IReceiveMessage, View.OnTouchListener {
    /**
     * Stays false until the server answers JoinRoom in onMessage. Until then the send button
     * ignores typed text.
     */
    private var isAdd=false
    /**
     * Created in onViewCreated. Socket handlers reach it with ?. so that a message arriving before
     * the list exists is dropped.
     */
    internal var mAdapter: ChatAdapter? = null
    private var isPermissionGranted=false
    /**
     * The request code that onRequestPermissionsResult matches.
     */
    private val sRcCamera = 100
    /**
     * Read from the rtmpUrl argument in init and passed to startStream in surfaceCreated.
     */
    internal var mLiveUrl: String=""
    /**
     * Portrait size constants. surfaceChanged passes them to startPreview swapped.
     */
    private val mWidth=720
    private val mHeight=1280
    /**
     * Taken from the cameraId argument. Any value above 0 opens the front camera.
     */
    internal var mCameraId=0
    /**
     * Handed to setQualityType in surfaceCreated before the encoders are prepared.
     */
    private var mQualityType=QualityType.HD
    var rtmpCamera1: RtmpCamera1? = null
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the chat list. While true, new
     * GetMsg messages do not auto-scroll.
     */
    internal var isRecyclerViewTouch=false
    private var mLiveBean: LiveBean? = null
    /**
     * Holds a MagicFilterType ordinal, not a filter. The beauty button compares it with the beauty
     * ordinal to decide which way to toggle.
     */
    internal var mCurrentFilter=0
    /**
     * Holds the current text overlay, so onTouch can drag and scale it on the preview.
     */
    private val spriteGestureController = SpriteGestureController()
    /**
     * The recording folder under the external storage root. mkdir creates only this last level
     * when the first recording starts.
     */
    private val mFolder = File(
        Environment.getExternalStorageDirectory().absolutePath + "/折优拼"
    )
    /**
     * The time stamp naming the current recording. It is cleared after the recording stops.
     */
    private var currentDateAndTime = ""
    /**
     * Resolved through getViewModel with an observer bound to this fragment. The retry button asks
     * it for a new live URL.
     */
    internal val mLiveViewModel by getViewModel(LiveViewModel::class.java, LiveViewModelObserver(this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps the display awake for the whole broadcast. The flag is set on the hosting
        // activity's window.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        super.onViewCreated(view, savedInstanceState)
        // init creates rtmpCamera1 and registers the surface callback. Without it, the record,
        // filter and switch handlers below would find no camera.
        init()
        requireView().findViewById<ImageView>(R.id.mShareIv)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                CommonUtil.shareMiniProgram(requireContext())
            }
        })
        requireView().findViewById<ImageView>(R.id.mRetryPublish)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Only requests a fresh URL. What happens with the result is left to
                // LiveViewModelObserver.
                mLiveViewModel.getLiveUrl()
            }
        })
        requireView().findViewById<ImageView>(R.id.mCloseIv)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findNavController().popBackStack()
            }
        })
        requireView().findViewById<ImageView>(R.id.mSWCamera)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    rtmpCamera1?.switchCamera()
                    // Kept so a new preview or connection restores the camera now in use.
                    mCameraId = rtmpCamera1?.cameraSelect!!
                } catch (e: CameraOpenException) {
                    ToastUtils.showShort(e.message)
                }
            }
        })
        // Seeds the chat with one GetMsg-typed system greeting, so the list opens with a message
        // at the bottom.
        val list=ArrayList<MsgBean>()
        val bean=MsgBean().apply {
            type="GetMsg"
            name="系统"
            msg="主播好"
        }
        list.add(bean)
        requireView().findViewById<RecyclerView>(R.id.mChatRecyclerView)?.apply {
            mAdapter= ChatAdapter()
            adapter=mAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.mChatRecyclerView)?.apply {
            // stackFromEnd anchors the few first messages to the bottom of the list, as a chat
            // normally shows.
            val linearLayout=LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            linearLayout.stackFromEnd=true
            layoutManager=linearLayout
        }
        mAdapter?.addData(list)
        // Opens the chat socket as soon as the screen is built. The send button opens it again if
        // it is not connected.
        checkWSConnect()
        requireView().findViewById<ImageView>(R.id.mSendTv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(!WebSocketManager.getInstance()!!.isConnect){
                    val path="wss://chat.example:1035/liveChat"
                    WebSocketManager.getInstance()?.init(path,this@AnchorFragment)
                }
                val content=requireView().findViewById<EditText>(R.id.mChatEt).text.toString()
                // Sends only text that is not empty, after the room is joined, and when canClick
                // allows it, which throttles repeated taps. The field is cleared and the keyboard
                // hidden only after a send.
                if(!TextUtils.isEmpty(content)&&isAdd&&ViewClickUtil.canClick()){
                    // the message text is escaped so it stays a single JSON string value
                    WebSocketManager.getInstance()?.sendMessage("{type:\"Send\",msg:" + Gson().toJson(content) + "}")
                    requireView().findViewById<EditText>(R.id.mChatEt)?.setText("")
                    KeyboardUtils.hideSoftInput(v!!)
                }
            }
        })
        // Text overlay choice is handled by TextFilterButtonListener, which receives this fragment
        // and so can reach setTextToStream.
        requireView().findViewById<TextView>(R.id.mTextTv).setOnClickListener(TextFilterButtonListener(this))
        requireView().findViewById<TextView>(R.id.mBeautyTv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Acts as a toggle. If the current value equals the beauty ordinal, the filter
                // goes back to NONE. Any other value, including an ordinal for some other filter,
                // switches to beauty.
                if (mCurrentFilter == MagicFilterType.beauty.ordinal) {
                    mCurrentFilter = MagicFilterType.NONE.ordinal
                    rtmpCamera1?.glInterface?.setFilter(
                        MagicFilterFactory.initFilters(MagicFilterType.NONE)
                    )
                } else {
                    mCurrentFilter = MagicFilterType.beauty.ordinal
                    rtmpCamera1?.glInterface?.setFilter(MagicFilterFactory.initFilters(MagicFilterType.beauty))
                }
            }
        })
        requireView().findViewById<TextView>(R.id.mRecordTv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Starts a recording when none is running. A second tap takes the else branch and
                // stops it.
                if (!rtmpCamera1!!.isRecording) {
                    try {
                        if (!mFolder.exists()) {
                            mFolder.mkdir()
                        }
                        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        // The pattern yyyyMMdd_HHmmss names the file to the second, so two
                        // recordings started in the same second get the same file name.
                        currentDateAndTime = sdf.format(Date())
                        // When not streaming, the encoders may not be prepared, so audio and video
                        // are prepared first. While streaming, surfaceCreated has already prepared
                        // them and recording starts at once.
                        if(!rtmpCamera1!!.isStreaming){
                            if(rtmpCamera1!!.prepareAudio() && rtmpCamera1!!.prepareVideo()){
                                rtmpCamera1?.startRecord(mFolder.absolutePath+"/"+currentDateAndTime+".mp4")
                                requireView().findViewById<TextView>(R.id.mRecordTv)?.text="停止录制"
                                ToastUtils.showShort("正在录制")
                            }else{
                                ToastUtils.showShort("录制失败")
                            }
                        }else{
                            rtmpCamera1?.startRecord(mFolder.absolutePath+"/"+currentDateAndTime+".mp4")
                            requireView().findViewById<TextView>(R.id.mRecordTv)?.text="停止录制"
                            ToastUtils.showShort("正在录制")
                        }
                    } catch (e: IOException) {
                        rtmpCamera1?.stopRecord()
                        requireView().findViewById<TextView>(R.id.mRecordTv)?.text="开始录制"
                        ToastUtils.showShort("录制失败")
                    }
                } else {
                    // Stopping shows where the file went, then refreshes the gallery over the
                    // folder so the new MP4 shows up there.
                    rtmpCamera1?.stopRecord()
                    requireView().findViewById<TextView>(R.id.mRecordTv)?.text="开始录制"
                    ToastUtils.showLong("视频文件 " + currentDateAndTime + ".mp4" + " 保存至" + mFolder.absolutePath)
                    CommonUtil.refreshSysGallery(requireContext(),mFolder)
                    currentDateAndTime = ""
                }
            }
        })
    }
    override fun getLayoutId(): Int {
        return layoutId
    }
    private fun init() {
        // Sets the chat list to 30 percent of the screen height, so a 2000 px tall screen gives
        // 600 px. run assigns the params back so the new height takes effect.
        requireView().findViewById<RecyclerView>(R.id.mChatRecyclerView)?.layoutParams?.apply {
            height= (ScreenUtils.getScreenHeight()*0.3).toInt()
        }.run {
            requireView().findViewById<RecyclerView>(R.id.mChatRecyclerView).layoutParams=this
        }
        // The camera renders into the OpenGlView and reports connection events to this fragment's
        // RTMP callbacks.
        rtmpCamera1 = RtmpCamera1(requireView().findViewById<OpenGlView>(R.id.mSurfaceView), this)
        // Gives the streaming library a retry budget of 10.
        rtmpCamera1?.setReTries(10)
        // From here on, the surface lifecycle drives the camera: creation streams, a size change
        // previews, and destruction stops everything.
        requireView().findViewById<OpenGlView>(R.id.mSurfaceView).holder.addCallback(this)
        // Touches on the preview go to onTouch, which moves the text overlay.
        requireView().findViewById<OpenGlView>(R.id.mSurfaceView).setOnTouchListener(this)
        mLiveUrl=arguments?.getString("rtmpUrl", "").toString()
        mLiveBean=arguments?.getParcelable<LiveBean>("liveBean")
        // arguments!! throws if the fragment is opened without arguments. The keys below are
        // therefore required in practice.
        mCurrentFilter=arguments!!.getInt("mCurrentFilter",0)
        mCameraId=arguments!!.getInt("cameraId",0)
        mQualityType=arguments!!.getString("qualityType",QualityType.HD).toString()
        requireView().findViewById<TextView>(R.id.mAnchorNameTv).text=mLiveBean?.fuserName
        requireView().findViewById<TextView>(R.id.mHotCountTv).text= ""+mLiveBean?.fliveRoom
        requireView().findViewById<TextView>(R.id.mFansCountTv).text= "粉丝 "+mLiveBean?.ffans
        GlideUtil.loadCircle(requireContext(),requireView().findViewById<ImageView>(R.id.mAvatarIv),mLiveBean?.fheadImg)
        // A follow value of 0 shows the normal icon and 1 the selected icon. Null or any other
        // value leaves the layout's default.
        mLiveBean?.checkIsFollow?.also {
            if(mLiveBean?.checkIsFollow==0){
                requireView().findViewById<ImageView>(R.id.mFocusIv)?.setImageResource(R.drawable.ic_like_normal)
            }else if(mLiveBean?.checkIsFollow==1){
                requireView().findViewById<ImageView>(R.id.mFocusIv)?.setImageResource(R.drawable.ic_like_select)
            }
        }
        // Pushes the anchor header below the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(requireView().findViewById<LinearLayout>(R.id.mAnchorLayout))
        requestPermission()
        requireView().findViewById<RecyclerView>(R.id.mChatRecyclerView)?.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                event?.action.run {
                    when(this){
                        MotionEvent.ACTION_DOWN->{
                            isRecyclerViewTouch=true
                        }
                        MotionEvent.ACTION_CANCEL,MotionEvent.ACTION_UP->{
                            isRecyclerViewTouch=false
                        }
                    }
                }
                // Returning false leaves scrolling to the RecyclerView. This listener only records
                // whether a finger is down.
                return false
            }
        })
    }
    /**
     * 相机、录音及存储权限
     */
    private fun requestPermission() {
        // Runs the runtime check only on API 23 and above. Below that, the flag is set directly.
        // If any one of the three permissions is missing, all three are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            //未开启相机权限
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                sRcCamera
            )
        } else {
            //已开启
            isPermissionGranted=true
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == sRcCamera) {
            // Camera, microphone and storage must all be granted. Any denial leaves this screen.
            if(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }){
                isPermissionGranted=true
            }else{
                findNavController().popBackStack()
            }
        }
    }
    /**
     * Opens the chat socket with this fragment as receiver. Its onConnectSuccess starts the
     * Register handshake.
     */
    private fun checkWSConnect(){
        val path="wss://chat.example:1035/liveChat"
        WebSocketManager.getInstance()?.init(path,this)
    }

    override fun onResume() {
        super.onResume()
        // Pairs with pauseRecord in onPause, so a recording holds while the screen is in the
        // background.
        rtmpCamera1?.resumeRecord()
    }

    override fun onPause() {
        super.onPause()
        rtmpCamera1?.pauseRecord()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The chat socket closes and a stream or recording still running is stopped here.
        GlobalScope.launch { destroyWork(this@AnchorFragment) }
    }
    override fun onConnectSuccess() {
        // The first handshake step: registers the socket under the logged-in user's fid.
        val register="{type:\"Register\",id:\""+UserBeanManager.getUserInfo()?.fid+"\"}"
        WebSocketManager.getInstance()?.sendMessage(register)
    }

    /**
     * Every frame is parsed as a MsgBean and dispatched on its type. A frame that fails to parse
     * is caught and printed, so one bad message does not escape the socket callback.
     */
    override fun onMessage(text: String?) {
        text?.let {
            try {
                val msgBean=Gson().fromJson(it, MsgBean::class.java)
                when(msgBean.type){
                    "Register"->{
                        // The server's Register reply leads to joining the room keyed by the live
                        // bean's fliveRoom.
                        val joinRoom="{type:\"JoinRoom\",roomId:\""+mLiveBean?.fliveRoom+"\"}"
                        WebSocketManager.getInstance()?.sendMessage(joinRoom)
                    }
                    "JoinRoom"->{
                        isAdd=true
                    }
                    "Send"->{

                    }
                    "GetMsg"->{
                        GlobalScope.launch {
                            withMain {
                                mAdapter?.addData(msgBean)
                                // only follow new messages while the user is not scrolling the chat
                                if (!isRecyclerViewTouch) {
                                    view?.findViewById<RecyclerView>(R.id.mChatRecyclerView)
                                        ?.scrollToPosition((mAdapter?.itemCount ?: 1) - 1)
                                }
                            }
                        }
                    }
                    "GetLike"->{
                        // Likes go to appendChatMessageAndHeart in a coroutine instead of being
                        // added to the list here.
                        GlobalScope.launch { appendChatMessageAndHeart(msgBean) }
                    }
                    "Join"->{
                        GlobalScope.launch {
                            // Join and GetFollow notices are appended without the auto-scroll that
                            // GetMsg gets.
                            withMain { mAdapter?.addData(msgBean) }
                        }
                    }
                    "GetFollow"->{
                        GlobalScope.launch {
                            withMain { mAdapter?.addData(msgBean) }
                        }
                    }
                    "Error"->{
                        ToastUtils.showShort(msgBean.msg)
                    }
                    else -> {}
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    override fun onClose() {
        LogUtils.i("websocket连接关闭")
    }

    override fun onConnectFailed() {

    }

    override fun onConnectionSuccessRtmp() {
        // Hides the retry button first, then hands off to connectionSuccessWork from the same
        // coroutine.
        GlobalScope.launch {
            withMain {
                view?.findViewById<ImageView>(R.id.mRetryPublish)?.visibility = View.GONE
            }
            connectionSuccessWork(this@AnchorFragment)
        }
    }

    /**
     * A failed RTMP connection stops the stream and shows the retry button. The view work is
     * switched to the main thread via withMain. A failure reported after the screen is gone
     * finds no view and asks for no new URL.
     */
    override fun onConnectionFailedRtmp(reason: String) {
        GlobalScope.launch {
            withMain {
                rtmpCamera1?.stopStream()
                view?.findViewById<ImageView>(R.id.mRetryPublish)?.visibility = View.VISIBLE
            }
            if (isAdded) connectionFailedWork(this@AnchorFragment, reason)
        }
    }

    override fun onDisconnectRtmp() {
        // Only notifies the anchor. Stream state is left to the other callbacks.
        GlobalScope.launch { withMain { ToastUtils.showShort("直播连接已断开") } }
    }

    override fun onAuthErrorRtmp() {
        GlobalScope.launch { withMain { ToastUtils.showShort("鉴权失败") } }
    }

    override fun onAuthSuccessRtmp() {
        GlobalScope.launch { withMain { ToastUtils.showShort("鉴权成功") } }
    }

    override fun onNewBitrateRtmp(bitrate: Long) {

    }
    override fun surfaceCreated(holder: SurfaceHolder?) {
        // Quality must be set before prepare. While recording, the encoders are already in use, so
        // prepare is skipped. If either prepare fails, the method returns without streaming and
        // without a message.
        rtmpCamera1?.setQualityType(mQualityType)
        if(!rtmpCamera1!!.isRecording){
            if(!rtmpCamera1!!.prepareAudio()){
                return
            }
            if(!rtmpCamera1!!.prepareVideo()){
                return
            }
        }
        rtmpCamera1?.startStream(mLiveUrl)
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        // Width gets mHeight and height gets mWidth, giving a 1280x720 preview size for the
        // 720x1280 portrait constants. The preview opens the chosen camera (1 front, 0 back).
        rtmpCamera1?.startPreview(if (mCameraId > 0) CameraHelper.Facing.FRONT else CameraHelper.Facing.BACK, mHeight,mWidth)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        // Tears down in order: recording, then stream, then preview. Losing the surface therefore
        // ends a recording too.
        if(rtmpCamera1!!.isRecording){
            rtmpCamera1?.stopRecord()
        }
        if(rtmpCamera1!!.isStreaming) rtmpCamera1?.stopStream()
        rtmpCamera1?.stopPreview()
    }

    /**
     * Puts the overlay in filter slot 1 of the GL chain. Null or empty text replaces it with
     * NoFilterRender, which removes the text.
     */
    fun setTextToStream(text: String?, color: String){
        if(TextUtils.isEmpty(text)){
            rtmpCamera1?.glInterface?.setFilter(1,NoFilterRender())
            return
        }
        val textObjectFilterRender = TextObjectFilterRender()
        rtmpCamera1?.glInterface?.setFilter(1, textObjectFilterRender)
        textObjectFilterRender.setText(
            text,
            48f, Color.parseColor(color)
        )
        val width = rtmpCamera1!!.streamWidth.toFloat()
        val height = rtmpCamera1!!.streamHeight.toFloat()
        // Scales the overlay against the current stream size, so its size follows the stream and
        // not the screen.
        textObjectFilterRender.setDefaultScale(width.toInt(), height.toInt())
        textObjectFilterRender.setPosition(TranslateTo.CENTER)

        // Gives the controller this overlay, so onTouch now drags and scales the new text.
        spriteGestureController.baseObjectFilterRender = textObjectFilterRender
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // The touch is consumed only when it lands on the overlay, which is then both moved and
        // scaled. Other touches return false and pass on.
        return if(spriteGestureController.spriteTouched(v, event)) {
            spriteGestureController.moveSprite(v, event)
            spriteGestureController.scaleSprite(event)
            true
        } else {
            false
        }
    }
}
