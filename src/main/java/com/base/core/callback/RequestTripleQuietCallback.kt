/*
 * Three-result callback that also implements the QuietCallback marker. Each override simply calls
 * super, so the marker is its only difference from RequestTripleCallback.
 */
package com.base.core.callback

import com.base.core.exception.BaseException

/**
 * 三个请求结果的回调，带QuietCallback标记
 * */
interface RequestTripleQuietCallback<T1, T2, T3> : RequestTripleCallback<T1, T2, T3>, QuietCallback {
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
    override fun onSuccess(data1: T1, data2: T2, data3: T3) {
        // onSuccessIO is not overridden here and keeps its empty default from
        // RequestTripleCallback.
        super.onSuccess(data1, data2, data3)
    }

}
