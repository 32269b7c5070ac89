/*
 * ViewModel that fetches one FAQ page through QuestionDataSource and sets it on questionLiveData;
 * on a failed login it turns to gotoLogin, which reaches the screen as an event.
 */
package com.dc.livesocial.ui.personal.question.viewmodel

import androidx.lifecycle.MutableLiveData
import com.base.core.viewmodel.BaseViewModel
import com.dc.livesocial.base.http.CommonRequestCallBack
import com.dc.livesocial.base.http.Page
import com.dc.livesocial.base.http.QuestionDataSource
import com.dc.livesocial.ui.personal.question.pojo.QuestionBean

/**
 * Loads the FAQ pages into questionLiveData.
 */
class QuestionViewModel : BaseViewModel() {
    /**
     * The data source gets this ViewModel as its IUIActionEvent, whose calls become events on
     * vmActionEvent.
     */
    private val questionDataSource = QuestionDataSource(this)
    val questionLiveData: MutableLiveData<Page<QuestionBean>> = MutableLiveData()

    fun getQuestionList(pageNo: Int, pageSize: Int) {
        questionDataSource.getQuestionList(pageNo, pageSize, object : CommonRequestCallBack<Page<QuestionBean>> {
            override fun onSuccess(data: Page<QuestionBean>) {
                // Each call replaces the last page; pages are not merged here.
                questionLiveData.value = data
            }

            override fun loginFail() {
                gotoLogin()
            }
        })
    }
}
