/*
 * Shows the personal page, with the user's name, id and avatar, a cache-size label, and entries
 * that navigate to other screens or trigger actions. Login state comes from UserBeanManager:
 * showLoginState reads it on every onResume and, when a user is stored, asks UserViewModel for
 * fresh info. The userInfoLiveData observer then redraws name, id and avatar, and the
 * logoutLiveData observer clears the stored user and redraws the logged-out state. onViewCreated
 * sends clicks from its views to onClick, which dispatches on view id and sends logged-out users
 * to login for account-only entries.
 */
package com.dc.livesocial.ui.personal

import android.view.View
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper
import com.dc.livesocial.ui.login.UserBeanManager
import com.dc.livesocial.ui.login.viewmodel.UserViewModel
import com.dc.livesocial.util.CacheUtil
import com.dc.livesocial.util.GlideUtil
import com.tencent.bugly.beta.Beta
import kotlinx.android.synthetic.main.fragment_personal.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The layout can be replaced through the constructor; getLayoutId returns whatever was passed,
 * defaulting to fragment_personal.
 */
class PersonalFragment(private val layoutId: Int = R.layout.fragment_personal) : BaseFragmentWrapper(), View.OnClickListener {
    override fun getLayoutId() = layoutId

    /**
     * The block given to getViewModel registers both observers with `it` as owner, so the UI
     * updates whenever the view model posts a result.
     */
    private val userViewModel by getViewModel(UserViewModel::class.java) {
        userInfoLiveData.observe(it, Observer { bean ->
            mUserNameTv.text = bean?.fuserName
            mIdTv.text = "用戶Id:" + bean?.fid
            GlideUtil.loadCircle(requireContext(), mAvatarIv, bean?.fheadImg)
        })
        // Logout only clears the stored user; showLoginState then takes its logged-out branch to
        // reset the views.
        logoutLiveData.observe(it, Observer {
            UserBeanManager.setUserInfo(null)
            showLoginState()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BarUtils.addMarginTopEqualStatusBarHeight(mMoreIv)
        GlideUtil.loadCircle(activity, mAvatarIv, R.mipmap.ic_launcher)
        mMoreIv.setOnClickListener(this)
        mChangeInfoLayout.setOnClickListener(this)
        mAvatarIv.setOnClickListener(this)
        mQuestionTv.setOnClickListener(this)
        mPrivateTv.setOnClickListener(this)
        mMineVideoTv.setOnClickListener(this)
        mAboutUsTv.setOnClickListener(this)
        mLogUpTv.setOnClickListener(this)
        mClearCacheLayout.setOnClickListener(this)
        mCheckUpgradeTv.setOnClickListener(this)
        mCouponTv.setOnClickListener(this)
        mMineCouponTv.setOnClickListener(this)
        mMineAddressTv.setOnClickListener(this)
        // The size string from CacheUtil is shown inside full-width parentheses and is recomputed
        // after clearing.
        mCacheTv.text =
            "清除缓存（" + CacheUtil.getTotalCacheSize(requireContext()) + "）"
    }

    /**
     * Re-checking login here refreshes the page when returning from the login or change-info
     * screens.
     */
    override fun onResume() {
        super.onResume()
        showLoginState()
    }

    fun showLoginState() {
        // The cached name and id show at once, and the later getUserInfo result overwrites them
        // through the observer.
        if (UserBeanManager.getUserInfo() != null) {
            mUserNameTv?.text = UserBeanManager.getUserInfo()?.fuserName
            mIdTv?.text = "用戶ID:" + UserBeanManager.getUserInfo()?.fid
            mMineVideoTv.visibility = View.GONE
            mChangeInfoLayout.visibility = View.VISIBLE
            userViewModel.getUserInfo()
        } else {
            mUserNameTv?.text = "请先登录"
            mIdTv?.text = ""
            // mMineVideoTv is hidden in both branches, so its click case is reached only if
            // something else shows it.
            mMineVideoTv.visibility = View.GONE
            mChangeInfoLayout.visibility = View.GONE
            UserBeanManager.setUserInfo(null)
            GlideUtil.loadCircle(requireContext(), mAvatarIv, R.mipmap.ic_launcher)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mMoreIv -> findNavController().navigate(R.id.action_personal_to_msg_box)
            // When logged out, the avatar, coupon, my-coupon and address entries all lead to the
            // login screen instead.
            R.id.mAvatarIv -> if (UserBeanManager.getUserInfo() != null) {
                findNavController().navigate(R.id.action_personal_to_change_info)
            } else {
                findNavController().navigate(R.id.action_personal_to_login)
            }
            R.id.mQuestionTv -> findNavController().navigate(R.id.action_personal_to_question)
            R.id.mPrivateTv -> findNavController().navigate(R.id.action_personal_to_private)
            R.id.mMineVideoTv -> findNavController().navigate(R.id.action_personal_to_mine_video)
            R.id.mAboutUsTv -> findNavController().navigate(R.id.action_personal_to_about_us)
            R.id.mLogUpTv -> userViewModel.logout()
            R.id.mChangeInfoLayout -> findNavController().navigate(R.id.action_personal_to_change_info)
            R.id.mClearCacheLayout -> {
                // The label stays disabled until the 2000 ms delay ends, then it is re-enabled
                // with the new size and a toast.
                mCacheTv?.isEnabled = false
                CacheUtil.clearAllCache(requireContext())
                GlobalScope.launch {
                    // The delay runs inside withIO, and the label and toast updates run inside the
                    // nested withMain.
                    withIO {
                        delay(2000)
                        withMain {
                            mCacheTv?.isEnabled = true
                            mCacheTv?.text = "清除缓存（" + CacheUtil.getTotalCacheSize(requireContext()) + "）"
                            ToastUtils.showShort("清除成功")
                        }
                    }
                }
            }
            R.id.mCheckUpgradeTv -> Beta.checkUpgrade()
            //导航至优惠券
            R.id.mCouponTv -> if (UserBeanManager.getUserInfo() != null) {
                findNavController().navigate(R.id.action_personal_to_couponListFragment)
            } else {
                findNavController().navigate(R.id.action_personal_to_login)
            }
            //我的优惠券
            R.id.mMineCouponTv -> if (UserBeanManager.getUserInfo() != null) {
                findNavController().navigate(R.id.action_personal_to_mineCouponFragment)
            } else {
                findNavController().navigate(R.id.action_personal_to_login)
            }
            //地址管理
            R.id.mMineAddressTv -> if (UserBeanManager.getUserInfo() != null) {
                findNavController().navigate(R.id.action_personal_to_mineAddressListFragment)
            } else {
                findNavController().navigate(R.id.action_personal_to_login)
            }
        }
    }
}
