/*
 * Lets the user set a live room's title, cover picture and goods category, then start a live
 * stream. On creation it asks for camera, audio and storage permission and prefills the title and
 * cover from the stored user info. It then loads the top-level goods types into a three-column
 * grid. Picking a top type loads second-level types into a second grid, and picking one of those
 * sets the live type. The start button sends cover, title and type through changeLiveInfo, and the
 * view model's chained live data ends by navigating to the anchor screen.
 */
package com.dc.livesocial.ui.live.publish.add

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.dc.livesocial.ui.live.publish.adapter.GoodsTypeAdapter
import com.dc.livesocial.ui.live.viewmodel.LiveViewModel
import com.dc.livesocial.ui.login.UserBeanManager
import com.dc.livesocial.util.BitmapUtil
import com.dc.livesocial.util.GlideUtil
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector

/**
 * getLayoutId returns layoutId, which defaults to fragment_add_live.
 */
class AddLiveFragment(@LayoutRes private val layoutId: Int = R.layout.fragment_add_live) :
    BaseFragmentWrapper() {

    override fun getLayoutId(): Int = layoutId

    private var mLiveBean: LiveBean?=null

    /**
     * Set true only when all three permissions are already held, when the device is below API 23,
     * or when every requested permission is granted; the start button checks it before calling
     * addLive.
     */
    private var isPermissionGranted: Boolean = false
    /**
     * Stays 0 until a second-level type is picked, so addLive sends 0 if none was chosen.
     */
    private var mLiveType = 0

    /**
     * Request code checked again in onRequestPermissionsResult.
     */
    private val sRcCamera = 100

    private var mAdapter: GoodsTypeAdapter? = null
    private var mSecondAdapter:GoodsTypeAdapter?=null

    /**
     * Empty until a picture is picked; addLive sends it as it is.
     */
    private var mBaseString: String = ""

    /**
     * The flow is chained: changeLiveInfo fills changeLiveLiveData, which calls getLiveUrl, and
     * the URL arrives on liveLiveData, which opens the anchor screen.
     */
    private val mLiveViewModel by getViewModel(LiveViewModel::class.java) { owner ->
        liveLiveData.observe(owner) {
            val rtmp = it.toString()
            val bundle = Bundle().apply {
                // mLiveBean is set by the changeLiveLiveData observer before getLiveUrl runs, so
                // it is filled in by the time this bundle is built.
                putParcelable("liveBean", mLiveBean)
                putString("rtmpUrl", rtmp)
            }
            val navOption = NavOptions.Builder()
                .setPopUpTo(R.id.navigation_home, false).build()
            findNavController().navigate(R.id.action_add_to_anchor_test, bundle, navOption)
        }
        changeLiveLiveData.observe(owner){
            this@AddLiveFragment.mLiveBean=it
            getLiveUrl()
        }
        goodsTypeLiveData.observe(owner){
            it?.let {
                // The top-level list appends each emission to what it already holds.
                mAdapter?.addData(it);
            }
        }
        goodsSecondTypeLiveData.observe(owner){
            // The second-level list is replaced as a whole on each emission.
            mSecondAdapter?.setNewInstance(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle("增加直播", true)
        requestPermission()
        // Save by addLive, the title typed here prefills this field on the next visit.
        requireView().findViewById<EditText>(R.id.mLiveTitleEt).setText(UserBeanManager.getUserInfo()?.fliveRoomTitle)
        GlideUtil.load(requireView().findViewById<ImageView>(R.id.mLiveCoverIv),UserBeanManager.getUserInfo()?.fliveRoomCover)
        // Type 0 asks for the top-level list; later calls pass a type picked in a grid.
        mLiveViewModel.getGoodsType(0)
        requireView().findViewById<TextView>(R.id.mStartLive).setOnClickListener {
            if (isPermissionGranted) {
                addLive()
            } else {
                requestPermission()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.mAddLiveLayout).setOnClickListener {
            // Code 21 ties this request to onActivityResult; the crop size is given in dp and
            // converted to pixels.
            PictureSelector.create(this, 21)
                .selectPicture(true, ConvertUtils.dp2px(160f), ConvertUtils.dp2px(100f), 2, 1);
        }
        mAdapter=GoodsTypeAdapter()
        requireView().findViewById<RecyclerView>(R.id.mTopTypeRv).adapter=mAdapter
        val topLayoutManager= GridLayoutManager(activity,3)
        requireView().findViewById<RecyclerView>(R.id.mTopTypeRv).layoutManager=topLayoutManager
        mAdapter?.setOnClickListener(object :GoodsTypeAdapter.OnClickListener{
            override fun onSelect(type: Int) {
                // Picking a top type asks for its second-level types.
                mLiveViewModel.getGoodsType(type)
            }

        })

        mSecondAdapter=GoodsTypeAdapter()
        requireView().findViewById<RecyclerView>(R.id.mSecondTypeRv).adapter=mSecondAdapter
        val secondLayoutManager= GridLayoutManager(activity,3)
        requireView().findViewById<RecyclerView>(R.id.mSecondTypeRv).layoutManager=secondLayoutManager
        mSecondAdapter?.setOnClickListener(object :GoodsTypeAdapter.OnClickListener{
            override fun onSelect(type: Int) {
                // Only the last picked second-level type is kept.
                mLiveType=type
            }

        })
    }

    private fun requestPermission() {
        // Below API 23 runtime permission checks do not apply, so the flag is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // All three are requested together even if only one is missing; the answer comes
                // back in onRequestPermissionsResult.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    sRcCamera
                )
            } else isPermissionGranted = true
        } else isPermissionGranted = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == sRcCamera) {
            // A denial of any of them closes this screen instead of leaving it open without camera
            // and audio.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                isPermissionGranted = true
            } else {
                findNavController().popBackStack()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With null data the cover and mBaseString keep their previous values.
        if (requestCode == 21) {
            if (data != null) {
                val pictureBean = data.getParcelableExtra<PictureBean>(
                    PictureSelector.PICTURE_RESULT
                )
                // A cropped result is decoded from its path, an uncropped one from the path of its
                // uri.
                val bitmap = if (pictureBean!!.isCut) {
                    BitmapFactory.decodeFile(pictureBean.path)
                } else {
                    BitmapFactory.decodeFile(pictureBean.uri.path)
                }
                requireView().findViewById<ImageView>(R.id.mLiveCoverIv).setImageBitmap(bitmap)
                // The Base64 text is what addLive later sends as the cover.
                mBaseString = BitmapUtil.bitmapToBase64(bitmap)
            }
        }
    }

    private fun addLive() {
        val title = requireView().findViewById<EditText>(R.id.mLiveTitleEt).text.toString();
        // changeLiveInfo is sent even with an empty title, but the stored title is overwritten
        // only when the new one is not empty.
        mLiveViewModel.changeLiveInfo(mBaseString, title, mLiveType)
        if (!TextUtils.isEmpty(title)) {
            val userInfo = UserBeanManager.getUserInfo()
            userInfo?.fliveRoomTitle = title;
            UserBeanManager.setUserInfo(userInfo)
        }
    }
}
