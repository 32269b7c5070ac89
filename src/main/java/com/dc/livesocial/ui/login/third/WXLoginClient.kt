/*
 * Runs WeChat OAuth sign-in. On construction the client registers the app with the WeChat SDK and
 * subscribes to the event bus. loginAuth sends the authorization request, and the SDK's answer
 * comes back as a MsgWxLogin event. An authorization code is traded over HTTP for an access token
 * and open id, and those fetch the user profile, whose raw JSON reaches the listener's login
 * callback. Each request runs on the IO dispatcher and switches to Main for listener callbacks.
 * onDestroy must be called to leave the bus, and responses that arrive after isDestroy is set are
 * closed without any callback.
 */
package com.dc.livesocial.ui.login.third

import android.content.Context
import android.text.TextUtils
import com.base.core.ReactiveHttp
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.dc.livesocial.wxapi.MsgWxLogin
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WXLoginClient(context: Context, private val mLoginListener: ILoginListener?) :
    BaseLoginClient() {
    /**
     * SDK handle created in init and used only by loginAuth to send the request.
     */
    private val mWxApi: IWXAPI

    init {
        mWxApi = WXAPIFactory.createWXAPI(context, TencentSdkUtil.getWXAppId(), true)
        mWxApi.registerApp(TencentSdkUtil.getWXAppId())
        // Registration lets getWxLoginRsp receive MsgWxLogin events, and the unregister in
        // onDestroy is its required counterpart.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns true as soon as the request is handed to the SDK, and the outcome arrives later
     * through getWxLoginRsp. Returns false after a toast when WeChat isn't installed.
     */
    override fun loginAuth(): Boolean {
        if (TencentSdkUtil.isWXInstall()) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // The millisecond suffix gives each request a different state value.
            req.state = "news_" + System.currentTimeMillis()
            mWxApi.sendReq(req)
            return true
        }
        ToastUtils.showLong("未安装微信")
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getWxLoginRsp(msgWxLogin: MsgWxLogin) {
        // A missing key yields -3, which loginRsp handles like any other code that isn't ERR_OK.
        val errCode = msgWxLogin.bundle.getInt("wx_login_err_code", -3)
        val code = msgWxLogin.bundle.getString("wx_login_code")
        // the authorization code is a credential and is not written to the log
        LogUtils.d("errCode: $errCode; code: " + if (code == null) "null" else "***")
        // On the main thread, so the listener's callbacks can touch the screen.
        GlobalScope.launch(Dispatchers.Main) {
            // A null code becomes an empty string, so loginRsp's emptiness check turns it into a
            // failure.
            loginRsp(errCode, code ?: "")
        }
    }

    /**
     * Checks run in order: denied, cancelled, any other non-OK code, then an empty code. For
     * example, ERR_USER_CANCEL calls only loginCancel and sends no failure message.
     */
    private suspend fun loginRsp(errCode: Int, code: String) {
        /* 用户拒绝授权 */
        if (errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            mLoginListener?.loginFailed("拒绝微信授权登录")
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            mLoginListener?.loginCancel()
        } else if (errCode != BaseResp.ErrCode.ERR_OK) {
            mLoginListener?.loginFailed("微信授权登录出错")
        } else {
            if (TextUtils.isEmpty(code)) {
                mLoginListener?.loginFailed("微信授权登录出错")
            } else {
                getAccessToken(code)
            }
        }
    }

    private suspend fun getAccessToken(code: String) {
        // Exchanges the one-time code for a token, using the app id and secret from
        // TencentSdkUtil.
        val path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" +
                TencentSdkUtil.getWXAppId() +
                "&secret=" +
                TencentSdkUtil.getWXSecret() +
                "&code=" +
                code +
                "&grant_type=authorization_code"
        val httpClient = ReactiveHttp.instance
        // Without a client instance the function returns and the listener gets no callback.
        if (null != httpClient) {
            withContext(Dispatchers.IO) {
                val builder = Request.Builder()
                builder.url(path)
                val call = httpClient.newCall(builder.build())
                try {
                    val response = call.execute()
                    // The call blocks, so the client may have been destroyed meanwhile, and then
                    // the response is closed and no callback runs.
                    if (isDestroy) return@withContext response.close()
                    if (response.isSuccessful) {
                        val rspStr = response.body?.string()
                        // the response carries the access token, so only its presence is logged
                        LogUtils.d(if (rspStr == null) "null" else "access token response received")
                        if (!TextUtils.isEmpty(rspStr)) {
                            // getString throws when openid or access_token is absent, and the
                            // catch below reports that as a failure. The trim strips spaces and
                            // control characters.
                            val jsonObject = JSONObject(rspStr)
                            val openId =
                                jsonObject.getString("openid").trim { it <= ' ' }
                            val accessToken = jsonObject.getString("access_token")
                                .trim { it <= ' ' }
                            // getWXUserInfo is entered on Main but moves its own request to IO.
                            withContext(Dispatchers.Main) {
                                getWXUserInfo(accessToken, openId)
                            }
                        } else {
                            LogUtils.d("微信授权失败")
                            authFailed()
                        }
                    } else {
                        // The body is never read on this path, so closing it releases the
                        // connection.
                        response.close()
                        authFailed()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // a failed request or an answer without a token ends the sign-in as a failure
                    authFailed()
                }
            }
        }
    }

    private suspend fun getWXUserInfo(accessToken: String, openId: String) {
        // Uses the token and open id returned by getAccessToken.
        val path = "https://api.weixin.qq.com/sns/userinfo?access_token=$accessToken&openid=$openId"
        val httpClient = ReactiveHttp.instance
        if (null != httpClient) {
            withContext(Dispatchers.IO) {
                val builder = Request.Builder()
                builder.url(path)
                val call = httpClient.newCall(builder.build())
                try {
                    val response = call.execute()
                    if (isDestroy) return@withContext response.close()
                    if (response.isSuccessful) {
                        val userInfo = response.body?.string()
                        LogUtils.d(userInfo)
                        if (!TextUtils.isEmpty(userInfo)) {
                            withContext(Dispatchers.Main) {
                                // The emptiness check above rules out null before this point.
                                mLoginListener?.login(userInfo!!)
                            }
                        } else {
                            LogUtils.d("微信授权失败")
                            authFailed()
                        }
                    } else {
                        response.close()
                        authFailed()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    authFailed()
                }
            }
        }
    }

    /** Ends the sign-in as failed, on the main thread where the listener touches the screen. */
    private suspend fun authFailed() = withContext(Dispatchers.Main) {
        mLoginListener?.loginFailed("微信授权失败")
    }
}
