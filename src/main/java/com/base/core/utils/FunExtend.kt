/*
 * Toast helpers that drop blank messages and post to a lazily created main-thread Handler when
 * called from another thread.
 */
package com.base.core.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.base.core.config.HttpConfig

/**
 * 主线程Handler
 */
private val mainHandler by lazy {
    Handler(Looper.getMainLooper())
}


/**
 * 是否是主线程
 */
fun isMainThread():Boolean{
    return Looper.myLooper() == Looper.getMainLooper()
}

/**
 * 具体toast方法的实现，确保在主线程调用
 */
private fun showToast(msg: String) {
    // Shows with the context held in HttpConfig rather than a caller's context.
    Toast.makeText(HttpConfig.context,msg,Toast.LENGTH_SHORT).show()
}

/**
 * toast,如果在子线程调用会切换到主线程调用
 */
fun showToastFun(msg: String){
    if (msg.isNotBlank()) {
        if (isMainThread()) {
            showToast(msg)
        } else {
            mainHandler.post {
                showToast(msg)
            }
        }
    }
}
