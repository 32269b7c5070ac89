package com.base.core.exception

/**
 * 服务异常
 */
class ServerBadException(errorMessage: String, errorCode: Int) :
    BaseException(errorMessage, errorCode, null)
