/*
 * Callback for a request with two results, which are delivered together to onSuccess. It mirrors
 * RequestCallback's hooks but has no whole-response onMsg hook.
 */
package com.base.core.callback

import com.base.core.exception.BaseException

/**
 * 两个请求结果的回调
 * */
interface RequestPairCallback<T1, T2> : BaseRequestCallback {
    /**
     * 请求失败
     * */
    override fun onFail(exception: BaseException) {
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
    fun onSuccess(data1: T1, data2: T2) {
    }

    /**
     * This is the suspending counterpart that receives the same two values; it does nothing by
     * default.
     */
    suspend fun onSuccessIO(data1: T1, data2: T2) {
    }


}
