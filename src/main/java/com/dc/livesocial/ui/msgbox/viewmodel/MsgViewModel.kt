/*
 * Wraps the message-box calls of MsgDataSource, and each successful response is pushed into its
 * own LiveData for the screen to observe. Each of the three requests sends a login failure to
 * gotoLogin instead of to a LiveData, so observers only ever see successful results.
 */
package com.dc.livesocial.ui.msgbox.viewmodel

import androidx.lifecycle.MutableLiveData
import com.base.core.viewmodel.BaseViewModel
import com.dc.livesocial.base.http.CommonRequestCallBack
import com.dc.livesocial.base.http.MsgDataSource
import com.dc.livesocial.ui.msgbox.pojo.MsgBean
import com.dc.livesocial.ui.msgbox.pojo.MsgBoxRsp

class MsgViewModel : BaseViewModel() {
    /**
     * The data source is given this view model, so requests are made on its behalf.
     */
    private val msgDataSource = MsgDataSource(this)
    val msgListLiveData = MutableLiveData<MsgBoxRsp>()
    val msgBeanLiveData = MutableLiveData<MsgBean>()
    val msgReadLiveData = MutableLiveData<String>()
    /**
     * Results of successive pages all land in the same LiveData, so each new page replaces the
     * previous value.
     */
    fun getMsgList(pageNo: Int, pageSize: Int) {
        msgDataSource.getMsgList(pageNo, pageSize, object : CommonRequestCallBack<MsgBoxRsp> {
            override fun onSuccess(data: MsgBoxRsp) {
                msgListLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }
        })
    }

    fun getMsgBean(messageId: Int) {
        msgDataSource.getMsgBean(messageId, object : CommonRequestCallBack<MsgBean> {
            override fun onSuccess(data: MsgBean) {
                msgBeanLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }
        })
    }


    fun markRead() {
        msgDataSource.markRead(object : CommonRequestCallBack<String> {
            override fun onSuccess(data: String) {
                // The response body is ignored and an empty string is posted, so observers treat
                // any emission as 'marked read'.
                msgReadLiveData.value = ""
            }

            override fun loginFail() {
                gotoLogin()
            }
        })
    }
}
