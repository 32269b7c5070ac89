/*
 * Single-result callback that carries the QuietCallback marker. Its overrides only forward to
 * RequestCallback, so behaviour is the same and only the marker type differs.
 */
package com.base.core.callback

import com.base.core.exception.BaseException

/**
 * 一个网络请求实体的子回调，带QuietCallback标记
 * */
interface RequestQuietCallback<T> : RequestCallback<T>, QuietCallback {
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
    override fun onSuccess(data: T) {
        // onSuccessIO and onMsg keep RequestCallback's empty defaults.
        super.onSuccess(data)
    }

}
