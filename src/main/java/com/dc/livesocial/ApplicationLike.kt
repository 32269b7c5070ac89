package com.dc.livesocial

import android.app.Application
import com.base.core.ReactiveHttp
import com.base.core.config.HttpConfig
import com.dc.livesocial.base.http.FilterInterceptor
import com.dc.livesocial.base.http.HttpConfig.BASE_URL
import com.dc.livesocial.ui.login.UserBeanManager
import com.dc.livesocial.ui.login.third.TencentSdkUtil
import com.dc.livesocial.ui.login.viewmodel.UserViewModel
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * Sets up what the app reads at run time. The system property "livesocial.server" (for example
 * http://127.0.0.1:8080) sends all of the app's HTTP and WebSocket traffic to that address, paths
 * kept; unset, the addresses in the code are used.
 */
class ApplicationLike : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        HttpConfig.context = this
        HttpConfig.exceptionFormatFun = { it.errorMessage }
        val builder = OkHttpClient.Builder().addInterceptor(FilterInterceptor())
        System.getProperty("livesocial.server")?.toHttpUrl()?.let { server ->
            builder.addInterceptor { chain ->
                val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
            CrashReport.setServerUrl(server.toString())
        }
        ReactiveHttp.init(builder.build(), BASE_URL)
        TencentSdkUtil.init(this, WX_APP_ID, WX_SECRET, QQ_APP_ID)
        Bugly.init(this, BUGLY_APP_ID, BuildConfig.DEBUG)
        if (UserBeanManager.getUserInfo() != null) {
            UserViewModel().checkTokenExpire()
        }
    }

    companion object {
        const val WX_APP_ID = "wx0000000000000000"
        const val WX_SECRET = "wxsecret"
        const val QQ_APP_ID = "100000000"
        const val BUGLY_APP_ID = "0000000000"

        lateinit var instance: ApplicationLike
    }
}
