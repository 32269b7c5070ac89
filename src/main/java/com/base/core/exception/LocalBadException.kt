package com.base.core.exception

/**
 * 本地异常
 */
class LocalBadException(errorMessage: String, errorCode: Int, localException: Throwable) :
    BaseException(errorMessage, errorCode, localException)
