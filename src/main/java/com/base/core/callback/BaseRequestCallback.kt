/*
 * Base lifecycle hooks for one request; every hook has a default body, so implementers override
 * only what they need.
 */
package com.base.core.callback

import com.base.core.exception.BaseException
import com.blankj.utilcode.util.LogUtils

/**
 * 一个网络请求实体的子回调
 * */
interface BaseRequestCallback {
    /**
     * 请求失败
     * */
    fun onFail(exception: BaseException) {
        // By default, a failure only writes the exception's error message to the info log.
        LogUtils.i("${exception.errorMessage}")
    }

    /**
     * 请求开始
     * */
    fun onStart() {}

    /**
     * 请求结束
     * */
    fun onFinally() {}

}
