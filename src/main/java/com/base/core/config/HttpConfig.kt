package com.base.core.config

import android.content.Context
import com.base.core.exception.BaseException

/**
 * What the base library reads at run time: the application context for toasts and the format of
 * an error message.
 */
object HttpConfig {
    lateinit var context: Context

    var exceptionFormatFun: (BaseException) -> String = { it.errorMessage }
}
