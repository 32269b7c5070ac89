/*
 * Loads pages of follow records and sends follow requests through a FollowDataSource built with
 * this view model, then publishes each success on LiveData for observers. Both calls report
 * through CommonRequestCallBack, and loginFail sends the user to login. LiveData only accepts
 * assignments to value on the main thread, so the callbacks must arrive there.
 */
package com.dc.livesocial.ui.follow.viewmodel

import androidx.lifecycle.MutableLiveData
import com.base.core.viewmodel.BaseViewModel
import com.dc.livesocial.base.http.CommonRequestCallBack
import com.dc.livesocial.base.http.FollowDataSource
import com.dc.livesocial.base.http.Page
import com.dc.livesocial.ui.follow.pojo.FollowBean
import com.dc.livesocial.ui.login.UserBeanManager

class FollowViewModel : BaseViewModel() {
    private val followDataSource = FollowDataSource(this)
    val followLiveData = MutableLiveData<Int>()
    val followListLiveData = MutableLiveData<Page<FollowBean>>()


    fun getFollowList(pageNo: Int, pageSize: Int, type: Int) {
        // With no logged-in user no request is made, and followListLiveData keeps its last value,
        // so observers get no update.
        if (UserBeanManager.isLogin()) {
            followDataSource.getFollowList(pageNo, pageSize, type, object :
                CommonRequestCallBack<Page<FollowBean>> {
                override fun onSuccess(data: Page<FollowBean>) {
                    followListLiveData.value = data
                }

                override fun loginFail() {
                    gotoLogin()
                }

            })
        }
    }

    /**
     * Unlike getFollowList, this makes the request without checking login first and relies on
     * loginFail to route to login.
     */
    fun follow(id: Int) {
        followDataSource.followUser(id, object : CommonRequestCallBack<Int> {
            override fun onSuccess(data: Int) {
                followLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }

        })
    }
}
