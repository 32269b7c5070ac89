/*
 * Drives user login, profile and session requests through UserDataSource and hands each result to
 * observers through LiveData rather than return values. Each request gets a CommonRequestCallBack
 * whose onSuccess writes into one field: both login overloads fill userLiveData, profile fetch and
 * edits fill userInfoLiveData, and logout fills logoutLiveData. The token check instead stores the
 * returned token in UserBeanManager. Every method except the two login overloads overrides
 * loginFail to call gotoLogin.
 */
package com.dc.livesocial.ui.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.base.core.viewmodel.BaseViewModel
import com.dc.livesocial.base.http.CommonRequestCallBack
import com.dc.livesocial.base.http.UserDataSource
import com.dc.livesocial.ui.login.UserBeanManager
import com.dc.livesocial.ui.login.pojo.UserInfoBean

class UserViewModel : BaseViewModel() {
    //登录属性
    private val userDataSource : UserDataSource = UserDataSource(this)
    /**
     * Both login overloads publish here, so an observer cannot tell which path produced a value.
     */
    val userLiveData: MutableLiveData<UserInfoBean> = MutableLiveData<UserInfoBean>()
    //用户属性
    val userInfoLiveData: MutableLiveData<UserInfoBean> = MutableLiveData<UserInfoBean>()
    //登出属性
    val logoutLiveData: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * 用户名+密码登录
     */
    fun login(userName: String, userPsw: String) {
        userDataSource.userLogin(userName, userPsw, object : CommonRequestCallBack<UserInfoBean> {
            override fun onSuccess(data: UserInfoBean) {
                // Assigning value rather than posting means the callback must arrive on the main
                // thread, since LiveData.setValue throws elsewhere.
                userLiveData.value = data
            }
        })
    }

    /**
     * 第三方登录
     */
    fun login(userInfoRsp: String) {
        // The third-party response string is forwarded unchanged, and with no loginFail override
        // an auth failure here does not redirect to login.
        userDataSource.wxLogin(userInfoRsp, object : CommonRequestCallBack<UserInfoBean> {
            override fun onSuccess(data: UserInfoBean) {
                userLiveData.value = data
            }
        })
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        userDataSource.getUserInfo(object : CommonRequestCallBack<UserInfoBean> {
            override fun onSuccess(data: UserInfoBean) {
                userInfoLiveData.value = data
            }
            /**
             * 登录失败，重新登录
             */
            override fun loginFail(){
                gotoLogin()
            }
        })
    }
    /**
     * 传递修改的用户信息
     */
    fun changeUserInfo(name: String, introduce:String?, gender: Int) {
        // Arguments are reordered for the data source, with gender first, and a null introduce is
        // passed through as is.
        userDataSource.changeUserInfo(gender,name,introduce,object : CommonRequestCallBack<UserInfoBean> {
            override fun onSuccess(data: UserInfoBean) {
                userInfoLiveData.value = data
            }
            /**
             * 登录失败，重新登录
             */
            override fun loginFail(){
                gotoLogin()
            }
        })
    }
    /**
     * 传递修改的用户头像key
     */
    fun changeUserImage(headImg: String) {
        userDataSource.changeUserImage(headImg,object : CommonRequestCallBack<UserInfoBean> {
            override fun onSuccess(data: UserInfoBean) {
                // The avatar change reuses the profile field, so screens observing getUserInfo
                // refresh with the returned bean.
                userInfoLiveData.value = data
            }
            /**
             * 登录失败，重新登录
             */
            override fun loginFail(){
                gotoLogin()
            }
        })
    }

    /**
     * 退出登录
     */
    fun logout() {
        userDataSource.logout(object : CommonRequestCallBack<String?> {
            override fun onSuccess(data: String?) {
                // data is nullable, so observers may receive null.
                logoutLiveData.value = data
            }
            /**
             * 登录失败，重新登录
             */
            override fun loginFail(){
                gotoLogin()
            }
        })
    }
    /**
     * 检测token过期
     */
    fun checkTokenExpire() {
        // On success the stored token is replaced by the returned one, and a login failure sends
        // the user back to login.
        userDataSource.checkTokenExpire(object : CommonRequestCallBack<String?> {
            override fun onSuccess(data: String?) {
                //存储最新的token
                UserBeanManager.setToken(data)
            }
            /**
             * 登录失败，重新登录
             */
            override fun loginFail(){
                gotoLogin()
            }
        })
    }

}
