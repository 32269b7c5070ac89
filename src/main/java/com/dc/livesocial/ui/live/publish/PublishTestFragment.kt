/*
 * Runs a camera preview page that shows the camera through an RtmpCamera1 drawing into an
 * OpenGlView. The page lets the user pick a filter, a camera and a quality, then passes those
 * choices on to the anchor screen in a Bundle. In onViewCreated, init reads the arguments, asks
 * for permissions, builds the camera and registers the surface callback. Surface callbacks then
 * start and stop the preview. Filter, switch and quality controls update fields that the start
 * button bundles up, after stopping the preview, before it navigates. The RTMP connection
 * callbacks do nothing here, so this page only previews and never streams.
 */
package com.dc.livesocial.ui.live.publish

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper
import com.dc.livesocial.ui.component.PopupMenuWindows
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.dc.livesocial.ui.live.publish.adapter.FilterAdapter
import com.dc.livesocial.ui.live.publish.adapter.SelectedListener
import com.dc.livesocial.ui.live.publish.adapter.SimpleMenuAdapter
import com.dc.livesocial.ui.live.publish.pojo.FilterInfo
import com.dc.livesocial.ui.live.publish.pojo.QualityType
import com.pedro.encoder.input.gl.render.MagicFilterFactory
import com.pedro.encoder.input.gl.render.MagicFilterType
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.rtplibrary.rtmp.RtmpCamera1
import com.pedro.rtplibrary.view.OpenGlView
import net.ossrs.rtmp.ConnectCheckerRtmp

/**
 * 文件描述：发布测试页
 */
class PublishTestFragment(private val layoutId: Int = R.layout.fragment_anchor_test):BaseFragmentWrapper(), ConnectCheckerRtmp, SurfaceHolder.Callback {

    /**
     * Created in init and null before it, so every use goes through a safe call; it drives the
     * preview, filter and camera switch.
     */
    private var rtmpCamera1: RtmpCamera1? = null
    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult.
     */
    private val sRcCamera=100
    /**
     * Becomes true only when camera, audio and storage permissions are all held or all granted;
     * the start button checks it.
     */
    private var isPermissionGranted=false
    private var mLiveUrl = ""
    private var mLiveBean : LiveBean?=null
    private val mWidth=720
    private val mHeight=1280
    /**
     * Refreshed from cameraSelect after each switch; surfaceChanged reads it to pick the facing,
     * and it is forwarded as "cameraId".
     */
    private var mCameraId: Int = 0
    /**
     * Ordinal of the chosen MagicFilterType, forwarded as "mCurrentFilter"; stays 0 until a filter
     * is picked.
     */
    private var mCurrentFilter:Int=0
    private var mQualityType=QualityType.HD
    /**
     * Whether the filter list is shown; the filter button toggles it and a tap on the preview
     * clears it.
     */
    private var isShowing=false
    /**
     * Filled by initFilter in onViewCreated before the adapter is built on it.
     */
    private val mInfoList: ArrayList<FilterInfo> = ArrayList()

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first because the listeners below use rtmpCamera1; the view already exists here, so
        // requireView succeeds.
        init()
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        initFilter()
        val adapter = FilterAdapter(requireContext(), mInfoList)
        requireView().findViewById<RecyclerView>(R.id.mFilterRv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.mFilterRv).layoutManager = linearLayoutManager
        // A pick records the filter ordinal for the next screen and applies the same filter to the
        // live preview through glInterface.
        adapter.setFilterSelectedListener(object:SelectedListener{
            override fun onFilterSelected(info: FilterInfo?) {
                mCurrentFilter = info?.magicFilterType?.ordinal!!
                rtmpCamera1?.glInterface?.setFilter(MagicFilterFactory.initFilters(info?.magicFilterType))
            }

        })
        requireView().findViewById<ImageView>(R.id.mCloseIv).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<ImageView>(R.id.mSWCamera).setOnClickListener {
            rtmpCamera1?.switchCamera()
            // Reading cameraSelect right after the switch keeps mCameraId in step, so a later
            // surfaceChanged restarts the same camera.
            mCameraId = rtmpCamera1?.cameraSelect!!
        }
        requireView().findViewById<TextView>(R.id.mStartTv).setOnClickListener {
            // Without permission, the tap asks again instead of navigating.
            if(isPermissionGranted){
                // The preview is stopped before leaving, so the camera is free for the next
                // screen.
                rtmpCamera1?.stopPreview()
                val bundle = Bundle().apply {
                    putParcelable("liveBean", mLiveBean)
                    putString("rtmpUrl",mLiveUrl)
                    putInt("mCurrentFilter",mCurrentFilter)
                    putInt("cameraId",mCameraId)
                    putString("qualityType",mQualityType)
                }
                // Pops back to navigation_home (inclusive false keeps home), so back from the
                // anchor screen lands on home, not this page.
                val options =NavOptions.Builder().setPopUpTo(R.id.navigation_home,false).build()
                findNavController().navigate(R.id.action_add_to_anchor,bundle,options)
            }else{
                requestPermission()
            }

        }
        requireView().findViewById<TextView>(R.id.mFilterTv).setOnClickListener {
            if (isShowing) {
                requireView().findViewById<RecyclerView>(R.id.mFilterRv).visibility=View.INVISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.mFilterRv).visibility=View.VISIBLE
            }
            // Flipped after the visibility change, so the first tap shows the list.
            isShowing = !isShowing
        }
        // A tap on the preview only hides an open list and never shows it.
        requireView().findViewById<OpenGlView>(R.id.mSurfaceView).setOnClickListener {
            if (isShowing) {
                requireView().findViewById<RecyclerView>(R.id.mFilterRv).visibility=View.INVISIBLE
                isShowing = false
            }
        }
        requireView().findViewById<TextView>(R.id.mQualityTv).setOnClickListener {
            initPopupMenu()
        }
    }

    private fun init() {
        // With no arguments Bundle, the safe call yields null, and toString turns that into the
        // text "null"; a missing key gives the empty default.
        mLiveUrl = arguments?.getString("rtmpUrl","").toString()
        mLiveBean=arguments?.getParcelable("liveBean")
        // The answer arrives later in onRequestPermissionsResult, so the flag may still be false
        // when the camera is built.
        requestPermission()
        rtmpCamera1 = RtmpCamera1(requireView().findViewById<OpenGlView>(R.id.mSurfaceView), this)
        // Sets the library's retry count for the RTMP connection to 10.
        rtmpCamera1?.setReTries(10)
        // From here, surfaceChanged and surfaceDestroyed start and stop the preview.
        requireView().findViewById<OpenGlView>(R.id.mSurfaceView).holder.addCallback(this)
    }

    /**
     * 初始化自带美颜滤镜
     */
    private fun initFilter() {
        mInfoList.add(FilterInfo(R.drawable.filter_thumb_original, "原图", MagicFilterType.NONE))
        mInfoList.add(FilterInfo(R.drawable.filter_thumb_beauty, "美颜", MagicFilterType.beauty))
        mInfoList.add(FilterInfo(R.drawable.filter_thumb_antique, "雪", MagicFilterType.snow))
        mInfoList.add(FilterInfo(R.drawable.filter_thumb_brooklyn, "涟漪", MagicFilterType.ripple))
        mInfoList.add(FilterInfo(R.drawable.filter_thumb_sunset, "基本变形", MagicFilterType.basic_deformation))
    }

    private fun requestPermission() {
        // Below API 23 permissions come with install, so the flag is set at once; otherwise, if
        // any one of the three is missing, all three are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), sRcCamera
            )
        } else {
            isPermissionGranted=true
        }
    }

    /**
     * The RTMP callbacks are left empty because no stream is opened on this page.
     */
    override fun onConnectionFailedRtmp(reason: String) {
    }

    override fun onConnectionSuccessRtmp() {
    }

    override fun onDisconnectRtmp() {
    }

    override fun onAuthSuccessRtmp() {
    }

    override fun onAuthErrorRtmp() {
    }

    override fun onNewBitrateRtmp(bitrate: Long) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == sRcCamera){
            // A denial of any of the three leaves the page, while granting all sets the flag the
            // start button checks.
            if(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }){
                isPermissionGranted=true
            }else{
                findNavController().popBackStack()
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
       // Starts the chosen camera (mCameraId 1 front, 0 back) with width 1280 and height 720, and
       // runs on every surface change.
       rtmpCamera1?.startPreview(if (mCameraId > 0) CameraHelper.Facing.FRONT else CameraHelper.Facing.BACK,mHeight,mWidth)
    }

    /**
     * Stops drawing into a surface that is going away; the next surfaceChanged starts the preview
     * again.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        rtmpCamera1?.stopPreview()
    }

    private fun initPopupMenu() {
        // The list order sets the positions the click handler indexes back into menus.
        val menus = ArrayList<String>()
        menus.add("高清")
        menus.add("标清")
        menus.add("超清")
        val simpleAdapter = SimpleMenuAdapter<String>(requireContext(), R.layout.item_menu, menus)
        val ppm = PopupMenuWindows(requireContext(), R.layout.popup_menu_general_layout, simpleAdapter)
        // Works out the popup position from the quality label's x and y; pos[0] and pos[1] feed
        // showAtLocation below.
        val pos= ppm.reckonPopWindowShowPos(requireView().findViewById<TextView>(R.id.mQualityTv).x.toInt(),requireView().findViewById<TextView>(R.id.mQualityTv).y.toInt())

        ppm.setAutoFitStyle(true)
        ppm.setOnMenuItemClickListener(object : PopupMenuWindows.OnMenuItemClickListener {
            override fun onMenuItemClickListener(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Matches on the label; each branch sets the shown text and the QualityType value
                // later sent as "qualityType". The else branch can't be reached with these three
                // entries.
                when (menus[position]) {
                    "高清" -> {
                        requireView().findViewById<TextView>(R.id.mQualityTv).text = "高清"
                        mQualityType=QualityType.HD
                    }

                    "标清" -> {
                        requireView().findViewById<TextView>(R.id.mQualityTv).text = "标清"
                        mQualityType=QualityType.SD
                    }
                    "超清" -> {
                        requireView().findViewById<TextView>(R.id.mQualityTv).text = "超清"
                        mQualityType=QualityType.FHD
                    }
                    else -> {
                    }
                }
                // The popup closes after any pick.
                ppm.dismiss()
            }
        })


        ppm.showAtLocation(
            requireView().findViewById<TextView>(R.id.mQualityTv),
            Gravity.NO_GRAVITY,
            pos[0],
            pos[1]
        )
    }


}
