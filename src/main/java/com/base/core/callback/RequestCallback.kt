/*
 * Callback for a request with a single result. It adds success hooks and a whole-response hook to
 * the base start, fail and finally hooks, and every added hook defaults to doing nothing.
 */
package com.base.core.callback

import com.base.core.bean.IHttpResBean
import com.base.core.exception.BaseException

/**
 * 一个网络请求实体的子回调
 * */
interface RequestCallback<T> : BaseRequestCallback {
    /**
     * 请求失败
     * */
    override fun onFail(exception: BaseException) {
        // This delegates to the base default, so failures are still logged unless an implementer
        // overrides without calling super.
        super.onFail(exception)

    }

    /**
     * 请求开始
     * */
    override fun onStart() {
        super.onStart()
    }

    /**
     * 请求结束
     * */
    override fun onFinally() {
        super.onFinally()
    }

    /**
     * 请求成功
     * */
    fun onSuccess(data: T) {
    }

    /**
     * This is the suspending variant of onSuccess, so a handler can call other suspend functions
     * on the payload.
     */
    suspend fun onSuccessIO(data: T) {
    }

    /**
     * 收到完整响应（含msg字段）
     * */
    fun onMsg(response: IHttpResBean<T>) {
    }

}
