/*
 * Plays a live stream and runs its chat room over a shared WebSocket connection. On view creation
 * the fragment fills the anchor header from the LiveBean in its arguments, asks LiveViewModel for
 * the play URL and starts the player when the URL arrives through playLiveData. Each resume opens
 * the socket if it is not connected. On connect it sends Register, the Register reply triggers
 * JoinRoom, and the JoinRoom reply sets isAdd, which chat sending waits for. Incoming chat, like,
 * join and follow messages are appended to the chat list inside withMain, and likes and follows
 * made here go out on the same socket.
 */
package com.dc.livesocial.ui.live.play

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper
import com.dc.livesocial.ui.follow.viewmodel.FollowViewModel
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.dc.livesocial.ui.live.publish.adapter.ChatAdapter
import com.dc.livesocial.ui.live.publish.pojo.MsgBean
import com.dc.livesocial.ui.live.viewmodel.LiveViewModel
import com.dc.livesocial.ui.login.UserBeanManager
import com.dc.livesocial.util.GlideUtil
import com.dc.livesocial.util.ViewClickUtil
import com.dc.livesocial.util.websocket.IReceiveMessage
import com.dc.livesocial.util.websocket.WebSocketManager
import com.google.gson.Gson
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.fragment_play.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The layout id comes in through the constructor and is returned by getLayoutId; IReceiveMessage
 * lets WebSocketManager report connection events and messages to this fragment.
 */
class PlayFragment(private val layoutId: Int = R.layout.fragment_play) : BaseFragmentWrapper(),
    IReceiveMessage {
    /**
     * The block's argument is used as the lifecycle owner for playLiveData; each URL published
     * replaces mPlayUrl and starts playback on it, so every getPlayUrl result restarts the player.
     */
    private val mLiveViewModel by getViewModel(LiveViewModel::class.java) {
        playLiveData.observe(it, object : Observer<String> {
            override fun onChanged(s: String?) {
                mPlayUrl = s
                mDetailPlayer?.setUp(mPlayUrl, true, "测试视频")
                mDetailPlayer?.startPlayLogic()
            }
        })
    }
    private val mFollowViewModel by getViewModel(FollowViewModel::class.java) {
        followLiveData.observe(it, object : Observer<Int> {
            override fun onChanged(followStatus: Int?) {
                // A null status leaves checkIsFollow unchanged and matches neither branch below,
                // so nothing else happens.
                followStatus?.let {
                    mLiveBean?.checkIsFollow = followStatus
                }
                // Status 0 shows the normal icon and 1 the selected icon; any other value only
                // updates checkIsFollow.
                when (followStatus) {
                    0 -> {
                        mFocusIv?.setImageResource(R.drawable.ic_like_normal)
                        ToastUtils.showLong("取消关注成功")
                    }
                    1 -> {
                        mFocusIv?.setImageResource(R.drawable.ic_like_select)
                        ToastUtils.showLong("关注成功")
                        // Only a new follow is announced to the room; unfollowing sends nothing
                        // over the socket.
                        WebSocketManager.getInstance()?.sendMessage("{type:\"Follow\"}")
                    }
                }
            }

        })
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    private var orientationUtils: OrientationUtils? = null

    var mLiveBean: LiveBean? = null
    var mAdapter: ChatAdapter? = null
    var mPlayUrl: String? = ""
    /**
     * Room id passed to getPlayUrl; the default 1 is replaced by the LiveBean's fid in
     * onViewCreated before that call.
     */
    private var mPlayId: Int = 1
    /**
     * True while a finger is on the heart button; the like loop stops once ACTION_UP or
     * ACTION_CANCEL clears it.
     */
    var isDown = true
    /**
     * Set while the chat list is touched so incoming messages do not scroll it away from what the
     * user is reading.
     */
    var isRecyclerViewTouch = false
    /**
     * Becomes true only after the server answers JoinRoom; until then the send button does
     * nothing.
     */
    private var isAdd = false
    /**
     * Hearts added during the current press; sent as the like count on release and then reset to
     * 0.
     */
    var mCurrentClickCount = 0
    /**
     * Time of the last press allowed to start the like loop; 0 means none yet.
     */
    var mFirstClickTime = 0L

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Keeps the display on while the stream plays; the flag is set on the host activity's
        // window.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        super.onViewCreated(view, savedInstanceState)

        BarUtils.addMarginTopEqualStatusBarHeight(mAnchorLayout)

        // The chat starts with one local system line carrying the current time, added before any
        // socket message arrives.
        val list = ArrayList<MsgBean>()
        val bean = MsgBean()
        bean.type = "GetMsg"
        bean.name = "系统"
        bean.msg = "现在是北京时间" + TimeUtils.getNowString()
        list.add(bean)
        mChatRecyclerView?.adapter = ChatAdapter().also {
            mAdapter = it
        }
        mChatRecyclerView?.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false).apply {
                // stackFromEnd lays items out from the bottom, so the newest message sits next to
                // the input.
                stackFromEnd = true
            }
        mAdapter?.addData(list)
        // The LiveBean is read under the key liveBean; fid!! throws if the bean or its fid is
        // absent.
        mLiveBean = arguments?.getParcelable("liveBean")
        mPlayId = mLiveBean?.fid!!
        GlideUtil.loadCircle(requireContext(), mAvatarIv, mLiveBean?.fheadImg)
        mAnchorNameTv?.text = mLiveBean?.fuserName
        mHotCountTv?.text = "${mLiveBean?.fhot}"
        mFansCountTv?.text = "粉丝 ${mLiveBean?.ffans}"
        // An anchor viewing their own room gets neither the like nor the follow button.
        if (mLiveBean?.fid!! == UserBeanManager.getUserInfo()?.fid) {
            mHeartIv?.visibility = View.GONE
            mFocusIv?.visibility = View.GONE
        }
        // Sets only the initial icon; later changes come through followLiveData.
        when(mLiveBean?.checkIsFollow){
            0 -> {
                mFocusIv?.setImageResource(R.drawable.ic_like_normal)
            }
            1 -> {
                mFocusIv?.setImageResource(R.drawable.ic_like_select)
            }
        }

        mAvatarIv?.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("anchorId", mLiveBean?.fid!!)
            findNavController().navigate(R.id.anchorDetailFragment, bundle)
        }
        // The result arrives through the playLiveData observer declared with mLiveViewModel.
        mLiveViewModel.getPlayUrl(mPlayId)
        mFocusIv?.setOnClickListener {
            // The outcome returns through followLiveData, which updates the icon and the stored
            // follow status.
            mFollowViewModel.follow(mLiveBean?.fid!!)
        }
        val params = mChatRecyclerView?.layoutParams
        // The chat list takes 30% of the screen height, e.g. a 2400 px screen gives 720 px.
        params?.height = (ScreenUtils.getScreenHeight() * 0.3).toInt()
        mChatRecyclerView.layoutParams = params
        mDetailPlayer?.loadCoverImage(mLiveBean?.fliveRoomCover, R.drawable.default_img)

        //隐藏title
        mDetailPlayer?.titleTextView?.visibility = View.GONE
        //隐藏返回键
        mDetailPlayer?.backButton?.visibility = View.GONE
        //设置手势无用
        mDetailPlayer?.setIsTouchWiget(false)

        mCloseIv?.setOnClickListener {
            findNavController().navigateUp()
        }
        mHeartIv?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A new burst is allowed on the first press or 10000 ms after the last
                        // allowed one; e.g. presses at 0 s and 6 s leave the second showing only
                        // the toast, since mFirstClickTime is not moved by a refused press.
                        if (mFirstClickTime == 0L || System.currentTimeMillis() - mFirstClickTime >= 10000) {
                            isDown = true
                            mFirstClickTime = System.currentTimeMillis()
                            // The loop waits off the main thread, and each heart is drawn back on
                            // it through withMain.
                            GlobalScope.launch {
                                withIO {
                                    // Hearts keep coming every 200 ms while the finger stays down,
                                    // up to 68 per press, so one press lasts at most about 68 ×
                                    // 200 ms = 13.6 s. Lifting the finger clears isDown, which
                                    // ends the loop at its next check, before or after the delay,
                                    // so no heart is counted after the press's count was sent.
                                    while (mCurrentClickCount < 68 && isDown) {
                                        delay(200)
                                        if (!isDown) break
                                        mCurrentClickCount++
                                        withMain {
                                            mFlutteringLayout?.addHeart()
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShort("点赞频繁，请稍后再给主播点赞吧")
                        }
                    }
                    // Every release sends a Like message, so a refused press, which never started
                    // a loop, sends a count of 0.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        isDown = false
                        WebSocketManager.getInstance()?.sendMessage("{type:\"Like\",like:\"${mCurrentClickCount}\"}")
                        mCurrentClickCount = 0
                    }
                }
                // Returning true consumes the gesture so this listener also receives the matching
                // ACTION_UP.
                return true
            }

        })
        mSendTv.setOnClickListener {
            val msg = mChatEt.text.toString()
            // Text is sent only when non-empty, after the room was joined, and when ViewClickUtil
            // allows the click.
            if (!TextUtils.isEmpty(msg) && isAdd && ViewClickUtil.canClick()) {
                //转义反斜杠和引号，避免破坏消息格式
                val escapedMsg = msg.replace("\\", "\\\\").replace("\"", "\\\"")
                // The message is built by hand with unquoted keys, e.g. typing a"b sends
                // {type:"Send",msg:"a\"b"}.
                WebSocketManager.getInstance()?.sendMessage("{type:\"Send\",msg:\"${escapedMsg}\"}")
                mChatEt?.setText("")
                KeyboardUtils.hideSoftInput(it)
            }
        }

        // Returns false so the RecyclerView still scrolls; the listener only records whether a
        // finger is down.
        mChatRecyclerView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isRecyclerViewTouch = true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        isRecyclerViewTouch = false
                    }
                }
                return false
            }
        })
    }

    override fun onPause() {
        super.onPause()
        mDetailPlayer?.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        // Connects on every resume unless already connected, with this fragment as receiver, so
        // onConnectSuccess starts the Register handshake.
        if (!WebSocketManager.getInstance()?.isConnect!!) {
            WebSocketManager.getInstance()?.init("wss://live.example:1035/liveChat", this)
        }
        mDetailPlayer?.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // In landscape the fullscreen button is clicked and the method returns, skipping the
        // release and socket close below.
        if (orientationUtils != null && orientationUtils?.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mDetailPlayer?.fullscreenButton?.performClick()
            return
        }
        mDetailPlayer?.setVideoAllCallBack(null)
        // Releases the player and closes the shared socket, so the next resume reconnects and
        // registers again.
        GSYVideoManager.releaseAllVideos()
        WebSocketManager.getInstance()?.close()
        if (orientationUtils != null) {
            orientationUtils?.releaseListener()
        }
    }

    /**
     * First handshake step: registers the current user's fid; the server's Register reply leads to
     * JoinRoom in onMessage.
     */
    override fun onConnectSuccess() {
        WebSocketManager.getInstance()?.sendMessage("{type:\"Register\",id:\"${UserBeanManager.getUserInfo()?.fid}\"}")
    }

    /**
     * Each frame is parsed as a MsgBean and handled by its type; parse errors are caught and
     * printed, so a bad frame is dropped.
     */
    override fun onMessage(text: String?) {
        try {
            text?.let {
                val bean = Gson().fromJson(text, MsgBean::class.java)
                when (bean?.type) {
                    "Register" -> {
                        // The JoinRoom request names the room from the LiveBean; its reply is what
                        // enables chat sending.
                        WebSocketManager.getInstance()?.sendMessage("{type:\"JoinRoom\",roomId:\"${mLiveBean?.fliveRoom}\"}")
                    }
                    "JoinRoom" -> {
                        isAdd = true
                    }
                    "Send" -> {

                    }
                    "GetMsg" -> {
                        // The list update and scroll run inside withMain; the list scrolls to the
                        // last item unless it is being touched, e.g. with 5 items it goes to
                        // position 4.
                        GlobalScope.launch {
                            withMain {
                                bean?.let {
                                    mAdapter?.addData(it)
                                }
                                if (!isRecyclerViewTouch) {
                                    mChatRecyclerView?.scrollToPosition(mAdapter?.itemCount!! - 1)

                                }
                            }
                        }
                    }
                    "GetLike" -> {
                        GlobalScope.launch {
                            withMain {
                                bean?.let {
                                    mAdapter?.addData(it)
                                }
                                if (!isRecyclerViewTouch) {
                                    mChatRecyclerView?.scrollToPosition(mAdapter?.itemCount!! - 1)
                                }
                                // A like from another viewer floats one heart, whatever count the
                                // message carries.
                                mFlutteringLayout?.addHeart()
                            }
                        }
                    }
                    "Join" -> {
                        GlobalScope.launch {
                            withMain {
                                bean?.let {
                                    mAdapter?.addData(it)
                                }
                                if (!isRecyclerViewTouch) {
                                    mChatRecyclerView?.scrollToPosition(mAdapter?.itemCount!! - 1)
                                }
                            }
                        }
                    }
                    "GetFollow" -> {
                        GlobalScope.launch {
                            withMain {
                                bean?.let {
                                    mAdapter?.addData(it)
                                }
                                if (!isRecyclerViewTouch) {
                                    mChatRecyclerView?.scrollToPosition(mAdapter?.itemCount!! - 1)
                                }
                            }
                        }
                    }
                    "Error" -> {
                        // Server errors are shown only as a short toast of the message text.
                        ToastUtils.showShort(bean?.msg)
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closing and failed connections are not handled here; reconnection happens only on the next
     * onResume.
     */
    override fun onClose() {

    }

    override fun onConnectFailed() {

    }

}
