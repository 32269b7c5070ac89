/*
 * Callback for a request with three results, passed together to onSuccess or its suspending twin.
 * Start, fail and finally defer to the base hooks, so failures are logged by default.
 */
package com.base.core.callback

import com.base.core.exception.BaseException

/**
 * 三个请求结果的回调
 * */
interface RequestTripleCallback<T1, T2, T3> : BaseRequestCallback {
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
    fun onSuccess(data1: T1, data2: T2, data3: T3) {
    }

    /**
     * Suspending twin of the three-value onSuccess; it is empty by default.
     */
    suspend fun onSuccessIO(data1: T1, data2: T2, data3: T3) {
    }


}
