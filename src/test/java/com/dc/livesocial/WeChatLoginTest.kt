/*
 * Tests sign-in through WeChat by playing the WeChat app under Robolectric. installWeChat
 * registers a package named as WeChat, with the signature value that the SDK holds, and answer
 * sends an auth response through the SDK's own MMessageActV2 channel, then runs the
 * WXEntryActivity that the send started. The first test shows that without the package a toast
 * appears. With it, the request goes to WeChat and a server-issued code signs the user in. The
 * second test shows that each failing answer shows its own message and leaves no user or token
 * behind.
 */
package com.dc.livesocial

import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.view.View
import com.dc.livesocial.ui.login.UserBeanManager
import com.dc.livesocial.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J8: the test plays the WeChat app (installed, answering through the SDK's channel). */
class WeChatLoginTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun MainActivity.openLogin() {
        nav().navigate(R.id.loginFragment)
        settle()
    }

    private fun installWeChat() {
        // Reads the SDK's private WX_APP_SIGNATURE constant by reflection, so the fake package
        // carries exactly that value.
        val cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(cert))
        })
    }

    /** WeChat's answer to the auth request, sent as WeChat sends it, to the app's WXEntryActivity. */
    private fun answer(errCode: Int, code: String?) {
        val extras = Bundle()
        SendAuth.Resp().apply { this.errCode = errCode; this.code = code }.toBundle(extras)
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // A context reporting WeChat's package name, so the message is sent as if from WeChat.
        val weChat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp"
            bundle = extras
        })
        // Robolectric only records the activity the send started, so the test builds
        // WXEntryActivity from that intent and runs its lifecycle.
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    @Test
    fun signsInThroughWeChat() {
        val activity = launch()
        activity.openLogin()
        activity.findViewById<View>(R.id.mWeChatLoginIv).performClick()
        settle()
        assertEquals("未安装微信", toast())
        installWeChat()
        activity.findViewById<View>(R.id.mWeChatLoginIv).performClick()
        // The click's outgoing intent is recorded, not run, so its target and scope can be read.
        val request = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", request.component?.packageName)
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"))
        // A code the test server issued, so the app's exchange with the server succeeds.
        answer(ErrCode.ERR_OK, server.issueWeChatCode())
        waitUntil("WeChat sign-in") { UserBeanManager.getUserInfo() != null && activity.nav().currentDestination?.id == R.id.navigation_home }
        val user = UserBeanManager.getUserInfo()!!
        assertEquals("微信用户", user.fuserName)
        val stored = server.state.user(user.fid)
        assertEquals("wx-openid-0001", stored.wxOpenId)
        // The server's token table maps the user's token back to their id.
        assertEquals(user.fid, server.state.tokens[user.token])
    }

    @Test
    fun deniedCancelledAndFailedAnswersShowTheirMessages() {
        val activity = launch()
        activity.openLogin()
        installWeChat()
        // the last: a code that WeChat's sign-in service no longer takes
        for ((err, code, message) in listOf(Triple(ErrCode.ERR_AUTH_DENIED, null, "拒绝微信授权登录"), Triple(ErrCode.ERR_USER_CANCEL, null, "登录取消了！"),
                Triple(ErrCode.ERR_OK, null, "微信授权登录出错"), Triple(ErrCode.ERR_OK, "wxcode-expired", "微信授权失败"))) {
            activity.findViewById<View>(R.id.mWeChatLoginIv).performClick()
            answer(err, code)
            // Each round taps again first, so every answer matches a fresh request.
            waitUntil(message) { toast() == message }
        }
        assertNull(UserBeanManager.getUserInfo())
        assertEquals(R.id.loginFragment, activity.nav().currentDestination?.id)
        // No failing round issued a token.
        assertEquals(0, server.state.tokens.size)
        activity.onBackPressed() // leaving the screen lets go of WeChat's answers (EventBus outlives the test)
        settle()
    }
}
