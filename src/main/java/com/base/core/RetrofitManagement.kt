/*
 * Creates Retrofit service proxies that share one OkHttpClient and a Gson converter, and caches
 * them by base URL plus interface name. okHttpClient and serverUrl must be assigned before the
 * first getService call, or reading them throws.
 */
package com.base.core

import java.util.concurrent.ConcurrentHashMap

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object RetrofitManagement {
    lateinit var okHttpClient: OkHttpClient
    lateinit var serverUrl: String
    lateinit var mockUrl: String

    /**
     * Values are stored as Any and cast back to the requested interface on lookup.
     */
    private val serviceMap = ConcurrentHashMap<String, Any>()

    private fun createRetrofit(url: String): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> getService(clz: Class<T>, host: String): T {
        // A blank host falls back to the configured server URL
        val url = if (host.isBlank()) {
            serverUrl
        } else {
            host
        }

        // Services are cached per base URL and interface
        val key = url + clz.canonicalName

        if (serviceMap.containsKey(key)) {
            @Suppress("UNCHECKED_CAST")
            return serviceMap[key] as T
        }

        // A fresh Retrofit instance is built only on a cache miss.
        val service = createRetrofit(url).create(clz)

        serviceMap[key] = service as Any

        return service
    }
}
