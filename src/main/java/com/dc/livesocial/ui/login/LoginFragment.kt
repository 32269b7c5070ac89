/*
 * Shows the login screen and supports two sign-in paths: name and password sent to UserViewModel,
 * or WeChat authorization through WXLoginClient. onViewCreated restores the last user name. When
 * the remember flag is on, it also fills the password field with a placeholder rather than the
 * stored value. On a password login, the field is swapped for the stored value or MD5-hashed
 * before calling login. The userLiveData observer then persists the user, saves that value under
 * "PSW" plus the name when remembering, and navigates home. The WeChat client is created lazily,
 * reports through mLoginListener, and is released in onDestroy.
 */
package com.dc.livesocial.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper
import com.dc.livesocial.ui.login.pojo.UserInfoBean
import com.dc.livesocial.ui.login.third.ILoginListener
import com.dc.livesocial.ui.login.third.WXLoginClient
import com.dc.livesocial.ui.login.viewmodel.UserViewModel
import com.dc.livesocial.util.GlideUtil

/**
 * 登录
 */
class LoginFragment(private val layoutId: Int = R.layout.fragment_login) : BaseFragmentWrapper() {
    override fun getLayoutId() = layoutId
    private var mWXLoginClient: WXLoginClient? = null

    /**
     * Holds the typed text until login, then the MD5 hex or the stored value, so the observer
     * saves that derived value rather than the plain text.
     */
    private var mUserPsw = ""
    /**
     * Stored value for the name shown at start; used only to decide whether to show the
     * placeholder.
     */
    private var mUserSavePsw = ""

    /**
     * Set only when login is pressed; it is the key suffix used when the observer saves the
     * password.
     */
    private var mUserName = ""

    /**
     * The block registers the observer that handles a successful login, from either sign-in path.
     */
    private val userViewModel: UserViewModel by getViewModel(UserViewModel::class.java) { owner ->
        userLiveData.observe(owner, Observer { bean: UserInfoBean? ->
            //存储登录信息
            UserBeanManager.setUserInfo(bean)
            //判断是否存储密码
            if (SPUtils.getInstance().getBoolean("PSW_SAVE", false)) {
                // For example, name "amy" gives key "PSWamy", holding the MD5 hex or the value
                // that was loaded from it.
                SPUtils.getInstance().put("PSW$mUserName", mUserPsw)
            }
            // Pops the login screen first so back navigation does not return to it, then opens
            // home.
            findNavController().popBackStack()
            findNavController().navigate(R.id.navigation_home)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only releases the client if a WeChat login created it.
        mWXLoginClient?.onDestroy()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //加载圆形Logo
        GlideUtil.loadCircle(
            activity,
            requireView().findViewById<ImageView>(R.id.mLogoIv),
            R.mipmap.ic_launcher
        )
        //判断是否保存过密码
        if (SPUtils.getInstance().getBoolean("PSW_SAVE", false)) {
            // Restores the checkbox from the persisted flag.
            requireView().findViewById<CheckBox>(R.id.mSavePsw).isChecked=true
        }
        //加载之前的登录名
        requireView().findViewById<EditText>(R.id.mUserNameTv).setText(
            SPUtils.getInstance().getString(
                "USER_NAME",
                ""
            )
        )
        // Looked up with the restored name, so it finds the value saved for the last user.
        mUserSavePsw =
            SPUtils.getInstance().getString("PSW" + requireView().findViewById<EditText>(R.id.mUserNameTv).text.toString(), "")
        //判断保存的密码是否为空
        if (!TextUtils.isEmpty(mUserSavePsw) && SPUtils.getInstance().getBoolean("PSW_SAVE", false)) {
            // Puts a placeholder in the field, never the stored value; the login click recognises
            // it.
            requireView().findViewById<EditText>(R.id.mUserPswTv).setText("SAVEDPSW")
        }


        //记住密码点击事件
        requireView().findViewById<CheckBox>(R.id.mSavePsw).setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtils.getInstance().put("PSW_SAVE", isChecked)
            // The flag is written on every change; unchecking also blanks the stored value.
            if (!isChecked) {
                // the name in the field: mUserName is set only when login is pressed
                SPUtils.getInstance().put("PSW" + requireView().findViewById<EditText>(R.id.mUserNameTv).text.toString(), "")
            }
        }

        //用户名输入栏，去掉图标，清空密码栏
        requireView().findViewById<EditText>(R.id.mUserNameTv).setOnTouchListener { v, event ->
            val drawable = requireView().findViewById<EditText>(R.id.mUserNameTv).compoundDrawables[2]
            //下标2为右边图标：0--left,1--top,2--right,3--bottom
            if (drawable != null) {
                // Acts only on release, so a tap is handled once.
                if (event.action == MotionEvent.ACTION_UP) {
                    // Hit test for the right icon: with width 600, right padding 20 and a 48-wide
                    // icon, only x above 532 clears.
                    if (event.x > requireView().findViewById<EditText>(R.id.mUserNameTv).width - requireView().findViewById<EditText>(R.id.mUserNameTv).paddingRight - drawable.intrinsicWidth) {
                        // 清空账号
                        requireView().findViewById<EditText>(R.id.mUserNameTv).setText("")
                        // Clears the password too, so a placeholder is not left beside a different
                        // name.
                        requireView().findViewById<EditText>(R.id.mUserPswTv).setText("")
                    }
                }
            }
            // Returning false lets the EditText still handle the touch for focus and cursor.
            false
        }


        //原始方式登录
        requireView().findViewById<TextView>(R.id.mTestTv).setOnClickListener { view ->
            mUserName = requireView().findViewById<EditText>(R.id.mUserNameTv).text.toString()
            mUserPsw = requireView().findViewById<EditText>(R.id.mUserPswTv).text.toString()
            // Checks the raw field text, so the placeholder counts as non-empty.
            if (TextUtils.isEmpty(mUserPsw) || TextUtils.isEmpty(mUserName)) {
                ToastUtils.showLong("用户名或密码不可以为空")
            } else {
                //暂时保存下用户名
                SPUtils.getInstance().put("USER_NAME", mUserName)
                //判断是否用过存储密码
                mUserPsw = if ("SAVEDPSW" == mUserPsw) {
                    // the password saved for the name now typed, not for the one first shown
                    SPUtils.getInstance().getString("PSW$mUserName", "")
                } else {
                    // Typed text becomes its MD5 hex, the same form the observer later stores.
                    EncryptUtils.encryptMD5ToString(mUserPsw)
                }
                // The result comes back through the userLiveData observer.
                userViewModel.login(mUserName, mUserPsw)
            }
        }

        //微信登录的
        requireView().findViewById<TextView>(R.id.mWeChatLoginIv).setOnClickListener { view ->
            val result = getWXLoginClient()?.loginAuth()
            // The loading dialog appears only when loginAuth reports true.
            if (result!!) {
                showLoading("正在加载")
            }
        }
    }


    /**
     * Creates the client on first use and reuses it afterwards.
     */
    private fun getWXLoginClient(): WXLoginClient? {
        if (mWXLoginClient == null) {
            mWXLoginClient = WXLoginClient(requireContext(), mLoginListener)
        }
        return mWXLoginClient
    }

    private val mLoginListener: ILoginListener = object : ILoginListener {
        override fun loginFailed(fail: String) {
            // Skips UI work if the callback arrives after the fragment is detached.
            if (!isAdded) {
                return
            }
            ToastUtils.showLong(fail)
            dismissLoading()
        }

        override fun login(userInfoJson: String?) {
            // Passes the WeChat user JSON to the string-only login overload.
            dismissLoading()
            userInfoJson?.let { userViewModel.login(it) }
        }

        override fun loginCancel() {
            if (!isAdded) {
                return
            }
            ToastUtils.showLong("登录取消了！")
            dismissLoading()
        }
    }
}
