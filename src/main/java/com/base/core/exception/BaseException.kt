/*
 * Business error carrying a message, a code and an optional local cause.
 */
package com.base.core.exception

import com.base.core.config.HttpConfig

/**
 * 业务异常
 */
open class BaseException(val errorMessage: String, val errorCode: Int, val localException: Throwable?) :
    Exception(errorMessage) {

    /**
     * True when no local cause was given.
     */
    val isServerError: Boolean
        get() = localException == null

    val formatError: String
        get() = HttpConfig.exceptionFormatFun.invoke(this)
}
