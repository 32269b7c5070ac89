/*
 * Keeps the logged-in user both as JSON under "userBean" in SPUtils storage and as a cached copy.
 * getUserInfo reloads the cache from storage. isLogin checks only the cache, so it stays false
 * until getUserInfo, getToken, setToken or setUserInfo has filled it.
 */
package com.dc.livesocial.ui.login

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dc.livesocial.ui.login.pojo.UserInfoBean
import com.google.gson.Gson

/**
 * 管理本地存储和登录用户信息的
 */
object UserBeanManager {

    private var mUserBean: UserInfoBean? = null

    /**
     * 读取本地存储的用户信息
     */
    fun getUserInfo(): UserInfoBean? {
        val json = SPUtils.getInstance().getString("userBean")
        // An empty stored string clears the cache to null.
        mUserBean = if (TextUtils.isEmpty(json)) {
            null
        } else {
            Gson().fromJson(json, UserInfoBean::class.java)
        }
        return mUserBean
    }

    fun isLogin(): Boolean {
        return mUserBean != null
    }

    /**
     * 获取token
     */
    fun getToken(): String? {
        if (mUserBean == null) {
            getUserInfo()
            // Returns "" when nothing is stored.
            return if (mUserBean == null) "" else mUserBean!!.token
        }
        return mUserBean!!.token
    }


    /**
     * 设置token的
     */
    fun setToken(token: String?) {
        // Reloads from storage before changing the token, then writes the whole bean back.
        if (token != null && getUserInfo() != null) {
            mUserBean!!.token = token
            setUserInfo(mUserBean)
        }
    }

    fun setUserInfo(userBean: UserInfoBean?) {
        if (userBean != null) {
            SPUtils.getInstance().put("userBean", Gson().toJson(userBean))
        } else {
            // Stores an empty string, which getUserInfo reads back as null.
            SPUtils.getInstance().put("userBean", "")
        }
        mUserBean = userBean
    }
}
