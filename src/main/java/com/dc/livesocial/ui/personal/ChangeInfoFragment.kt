/*
 * Shows the user's profile and lets them change their avatar, name, gender and introduction. On
 * view creation it asks UserViewModel for the user info. The observer set up with the view model
 * caches the returned bean and fills the text, avatar and gender views. Clicks open either the
 * picture selector, whose result comes back through onActivityResult and is uploaded as Base64, or
 * an edit dialog whose confirm sends a full changeUserInfo. Any edit confirmed before the bean has
 * arrived goes to login instead.
 */
package com.dc.livesocial.ui.personal

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ConvertUtils
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper
import com.dc.livesocial.ui.login.pojo.UserInfoBean
import com.dc.livesocial.ui.login.viewmodel.UserViewModel
import com.dc.livesocial.ui.personal.dialog.ChangeIntroduceDialog
import com.dc.livesocial.ui.personal.dialog.ChangeNameDialog
import com.dc.livesocial.ui.personal.dialog.ChangeSexDialog
import com.dc.livesocial.util.BitmapUtil
import com.dc.livesocial.util.GlideUtil
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector

class ChangeInfoFragment(private val layoutId: Int = R.layout.fragment_chang_info) : BaseFragmentWrapper(), View.OnClickListener {
    /**
     * Cached profile from the last userInfoLiveData emission; it stays null until the first
     * response, and the edit handlers treat null as not logged in.
     */
    var mUserInfoBean: UserInfoBean? = null
    /**
     * The observer is tied to the lifecycle owner passed into the block. Because it calls
     * requireView, it relies on emissions arriving only while the fragment's view exists.
     */
    private val mUserViewModel by getViewModel(UserViewModel::class.java){
        userInfoLiveData.observe(it, object : Observer<UserInfoBean?> {
            override fun onChanged(bean: UserInfoBean?) {
                mUserInfoBean = bean
                requireView().findViewById<TextView>(R.id.mUserNameTv).text = bean?.fuserName
                requireView().findViewById<TextView>(R.id.mIntroduceTv).text = mUserInfoBean?.fintroduce
                GlideUtil.loadCircle(requireContext(), requireView().findViewById(R.id.mAvatarIv), mUserInfoBean?.fheadImg)
                // Gender code 1 and 2 each get their own label, and any other value, including
                // null, shows the third label.
                when (mUserInfoBean?.fgender) {
                    1 -> {
                        requireView().findViewById<TextView>(R.id.mSexTv).text = "男"
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.mSexTv).text = "女"
                    }
                    else -> {
                        requireView().findViewById<TextView>(R.id.mSexTv).text = "保密"
                    }
                }
            }
        })

    }
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle("修改个人资料", true)
        // This fetch is what triggers the observer above, so the views stay empty and
        // mUserInfoBean stays null until it returns.
        mUserViewModel.getUserInfo()

        view.findViewById<LinearLayout>(R.id.mUserNameLayout).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.mChangeSexTv).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.mChangeAvatarTv).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.mUserIntroduceLayout).setOnClickListener(this)
    }

    /**
     * Holds the circle-cropped avatar from the most recent pick; it is only written in
     * onActivityResult.
     */
    private var mSelectHeadBitmap: Bitmap? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 21 is the request code used when opening the picture selector
        if (requestCode == 21) {
            if (data != null) {
                // Cropped picks carry a file path, while uncropped ones are read from the path of
                // their URI.
                val pictureBean = data.getParcelableExtra<PictureBean>(PictureSelector.PICTURE_RESULT)
                val bitmap =
                    if (pictureBean.isCut) {
                        BitmapFactory.decodeFile(pictureBean.path)
                    } else {
                        BitmapFactory.decodeFile(pictureBean.uri.path)
                    }
                // The circular bitmap is shown at once, before the upload finishes, and the same
                // bitmap is Base64-encoded for changeUserImage.
                mSelectHeadBitmap = BitmapUtil.getCircleBitmap(bitmap)
                requireView().findViewById<ImageView>(R.id.mAvatarIv).setImageBitmap(mSelectHeadBitmap)
                val str = BitmapUtil.bitmapToBase64(mSelectHeadBitmap)
                mUserViewModel.changeUserImage(str)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.mChangeAvatarTv -> {
                // Request code 21 must match the check in onActivityResult. The arguments ask for
                // a cropped pick at 48dp by 48dp with a 1:1 aspect ratio.
                PictureSelector
                    .create(this, 21)
                    .selectPicture(true, ConvertUtils.dp2px(48f), ConvertUtils.dp2px(48f), 1, 1)
            }
            R.id.mChangeSexTv -> {
                ChangeSexDialog.showDialog(requireContext(), object :
                    ChangeSexDialog.OnClickListener {
                    override fun confirm(sex: Int) {
                        if (mUserInfoBean != null) {
                            // Every profile edit goes through changeUserInfo with name,
                            // introduction and gender together. Unchanged fields are resent from
                            // the cached bean, whose name and gender must be non-null here.
                            mUserViewModel.changeUserInfo(mUserInfoBean?.fuserName!!, mUserInfoBean?.fintroduce, sex)
                        } else {
                            gotoLogin()
                        }
                    }

                    override fun dismiss() {}
                })
            }
            R.id.mUserNameLayout -> {
                ChangeNameDialog.showDialog(requireContext(), object : ChangeNameDialog.OnClickListener {
                    override fun confirm(name: String) {
                        if (mUserInfoBean != null) {
                            // Only the name changes here; the introduction and gender are resent
                            // from the cache, so fgender must be non-null.
                            mUserViewModel.changeUserInfo(name, mUserInfoBean?.fintroduce, mUserInfoBean?.fgender!!)
                        } else {
                            gotoLogin()
                        }
                    }

                    override fun dismiss() {

                    }
                })
            }

            R.id.mUserIntroduceLayout -> {
                // The dialog is pre-filled with the current introduction, which may be null before
                // the profile loads.
                ChangeIntroduceDialog.showDialog(requireContext(), mUserInfoBean?.fintroduce, object :
                    ChangeIntroduceDialog.OnClickListener {
                    // The confirmed text is sent as the introduction argument, while the name and
                    // gender are resent from the cache and must both be non-null.
                    override fun confirm(name: String) {
                        if (mUserInfoBean != null) {
                            mUserViewModel.changeUserInfo(mUserInfoBean?.fuserName!!, name, mUserInfoBean?.fgender!!)
                        } else {
                            gotoLogin()
                        }
                    }

                    override fun dismiss() {

                    }
                })
            }
        }
    }
}
