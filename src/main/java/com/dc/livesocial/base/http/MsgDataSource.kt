/*
 * Wraps the message-box endpoints of ApiService in the same way: each method hands its callback,
 * with a lambda that calls the matching getService() endpoint, to the inherited execute.
 */
package com.dc.livesocial.base.http

import com.base.core.datasource.RemoteDataSource
import com.base.core.viewmodel.IUIActionEvent
import com.dc.livesocial.ui.msgbox.pojo.MsgBean
import com.dc.livesocial.ui.msgbox.pojo.MsgBoxRsp

class MsgDataSource(iActionEvent: IUIActionEvent) : RemoteDataSource<ApiService>(iActionEvent, ApiService::class.java) {
    fun getMsgList(pageNo: Int, pageSize: Int, callback: CommonRequestCallBack<MsgBoxRsp>) {
        execute(callback) { getService().getMsgList(pageNo, pageSize) }
    }

    fun getMsgBean(id: Int, callback: CommonRequestCallBack<MsgBean>) {
        execute(callback) { getService().getMsgBean(id) }
    }

    /**
     * markRead takes no id, so the request names no single message.
     */
    fun markRead(callback: CommonRequestCallBack<String>) {
        execute(callback) { getService().markRead() }
    }
}
