/*
 * Pair callback that also implements the QuietCallback marker. Each override here only forwards to
 * super, so behaviour matches RequestPairCallback and the marker type is the only difference.
 */
package com.base.core.callback

import com.base.core.exception.BaseException

/**
 * 两个请求结果的回调，带QuietCallback标记
 * */
interface RequestPairQuietCallback<T1, T2> : RequestPairCallback<T1, T2>, QuietCallback {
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
    override fun onSuccess(data1: T1, data2: T2) {
        // onSuccessIO is not overridden here and keeps its empty default from RequestPairCallback.
        super.onSuccess(data1, data2)
    }

}
