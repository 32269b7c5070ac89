/*
 * Fetches one page of questions, getting service creation and request running from
 * RemoteExtendDataSource.
 */
package com.dc.livesocial.base.http

import com.base.core.datasource.RemoteExtendDataSource
import com.base.core.viewmodel.IUIActionEvent
import com.dc.livesocial.ui.personal.question.pojo.QuestionBean

/**
 * 描述：提问页面的数据源
 */
class QuestionDataSource(iActionEvent: IUIActionEvent) :
    RemoteExtendDataSource<ApiService>(iActionEvent, ApiService::class.java) {
    fun getQuestionList(pageNo: Int, pageSize: Int, callback: CommonRequestCallBack<Page<QuestionBean>>) {
        execute(callback) {
            // Sends the fixed HttpConfig.APP_ID along with pageNo and pageSize exactly as given;
            // no range checks happen here.
            getService().getQuestionList(HttpConfig.APP_ID, pageNo, pageSize)
        }
    }
}
