package com.base.core

import okhttp3.OkHttpClient

/**
 * Holds the one OkHttpClient of the app and hands it, with the server URL, to RetrofitManagement.
 */
object ReactiveHttp {
    var instance: OkHttpClient? = null
        private set

    fun init(okHttpClient: OkHttpClient, serverUrl: String) {
        instance = okHttpClient
        RetrofitManagement.okHttpClient = okHttpClient
        RetrofitManagement.serverUrl = serverUrl
    }
}
