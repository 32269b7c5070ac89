/*
 * Wraps the user-related ApiService calls: login by name and password or through wxLogin's single
 * string, profile fetch and edits, logout, a token expiry check and a test login. Each method
 * passes one request block and its callback to the inherited execute, so callers get results only
 * through that callback.
 */
package com.dc.livesocial.base.http

import com.base.core.datasource.RemoteDataSource
import com.base.core.viewmodel.IUIActionEvent
import com.dc.livesocial.ui.login.pojo.UserInfoBean

/**
 * 描述：用户相关操作
 */
class UserDataSource(iActionEvent: IUIActionEvent) :
    RemoteDataSource<ApiService>(iActionEvent, ApiService::class.java) {

    fun userLogin(userName: String, userPsw: String, callback: CommonRequestCallBack<UserInfoBean>) {
        execute(callback) {
            getService().userLogin(userName, userPsw)
        }
    }

    fun wxLogin(userInfoRsp: String, callback: CommonRequestCallBack<UserInfoBean>) {
        execute(callback) {
            // Uses the one-argument userLogin overload, sending the raw userInfoRsp string instead
            // of a name and password.
            getService().userLogin(userInfoRsp)
        }
    }

    //获取用户信息
    fun getUserInfo(callback: CommonRequestCallBack<UserInfoBean>) {
        execute(callback) {
            getService().getUserInfo()
        }
    }

    //更改用户信息
    fun changeUserInfo(gender: Int, name: String, introduce: String?, callback: CommonRequestCallBack<UserInfoBean>) {
        execute(callback) {
            // A null introduce is sent as an empty string, and the service takes gender, introduce
            // and name in that order, unlike this method's parameters.
            getService().changeUserInfo(gender, introduce ?: "", name)
        }
    }

    fun changeUserImage(headImg: String, callback: CommonRequestCallBack<UserInfoBean>) {
        execute(callback) {
            getService().changeUserImage(headImg)
        }
    }

    //退出登录
    fun logout(callback: CommonRequestCallBack<String?>){
        execute(callback) {
            getService().logout()
        }
    }

    //检测token是否过期
    fun checkTokenExpire(callback: CommonRequestCallBack<String?>) {
        execute(callback) {
            getService().checkTokenExpire()
        }
    }

    fun testLogin(callback: CommonRequestCallBack<String?>) {
        execute(callback) {
            getService().testLogin()
        }
    }
}
