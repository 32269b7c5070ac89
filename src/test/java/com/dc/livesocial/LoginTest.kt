/*
 * Checks password login, remembered passwords, session refresh and error handling by typing into
 * the login screen and clicking its button. Session state lives both in UserBeanManager on the
 * client and in the tokens map of server.state, and the tests assert both sides. Remembered
 * passwords sit in SPUtils, which is cleared before each test. The last test calls
 * CommonRequestCallBack.onFail directly, so each error code's handling is checked without a
 * request.
 */
package com.dc.livesocial

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.base.core.exception.ServerBadException
import com.blankj.utilcode.util.SPUtils
import com.dc.livesocial.base.http.CommonRequestCallBack
import com.dc.livesocial.ui.login.UserBeanManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** J7 password login and J9 session. */
class LoginTest : AppTest() {
    /** blankj's SPUtils keeps one SharedPreferences for the JVM, so what a test remembered stays. */
    @Before
    fun forgetRememberedPasswords() = SPUtils.getInstance().clear()

    /**
     * The fields are filled with setText and then the button with id mTestTv is clicked, which
     * starts the login.
     */
    private fun MainActivity.typeAndLogin(phone: String, password: String) {
        findViewById<EditText>(R.id.mUserNameTv).setText(phone)
        findViewById<EditText>(R.id.mUserPswTv).setText(password)
        findViewById<View>(R.id.mTestTv).performClick()
    }

    /**
     * Login is reached by navigating from home, so home stays beneath it on the back stack.
     */
    private fun launchAtLogin() = launch().apply {
        nav().navigate(R.id.loginFragment)
        settle()
    }

    /**
     * Needs both a stored user and home as the current destination before a sign-in counts as
     * done.
     */
    private fun MainActivity.atHome() = UserBeanManager.getUserInfo() != null && nav().currentDestination?.id == R.id.navigation_home

    @Test
    fun signsInWithPasswordAndRemembersIt() {
        val activity = launch()
        activity.findViewById<View>(R.id.navigation_personal).performClick()
        settle()
        activity.findViewById<View>(R.id.mAvatarIv).performClick()
        settle()
        assertEquals(R.id.loginFragment, activity.nav().currentDestination?.id)
        // 记住密码 is ticked before signing in, so the password is stored under the key PSW followed
        // by the phone number.
        activity.findViewById<CheckBox>(R.id.mSavePsw).performClick()
        activity.typeAndLogin("13800000000", "123456")
        waitUntil("sign-in") { activity.atHome() }
        val user = UserBeanManager.getUserInfo()!!
        assertEquals("小明", user.fuserName)
        // tokens maps each issued token to its user id, so the client's token must belong to user
        // 1 on the server.
        assertEquals(1, server.state.tokens[user.token])
        val md5 = SPUtils.getInstance().getString("PSW13800000000")
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", md5) // the MD5 the server keeps for 123456

        // the next visit shows the name and the saved placeholder, which signs in with the kept MD5
        UserBeanManager.setUserInfo(null)
        activity.nav().navigate(R.id.loginFragment)
        settle()
        assertTrue(activity.findViewById<CheckBox>(R.id.mSavePsw).isChecked)
        assertEquals("13800000000", activity.findViewById<EditText>(R.id.mUserNameTv).text.toString())
        assertEquals("SAVEDPSW", activity.findViewById<EditText>(R.id.mUserPswTv).text.toString())
        activity.findViewById<View>(R.id.mTestTv).performClick()
        waitUntil("sign-in with the saved password") { activity.atHome() }
        // A second token shows that the login with the saved password reached the server as a new
        // sign-in.
        assertEquals(2, server.state.tokens.size)
    }

    @Test
    fun emptyFieldsWrongPasswordAndUnrememberedPassword() {
        val activity = launchAtLogin()
        activity.typeAndLogin("13800000000", "")
        settle()
        // Either empty field gives the same local toast, before any request.
        assertEquals("用户名或密码不可以为空", toast())
        activity.typeAndLogin("", "123456")
        settle()
        assertEquals("用户名或密码不可以为空", toast())
        activity.typeAndLogin("13800000000", "000000")
        waitUntil("the server's message") { toast() == "用户名或密码错误" }
        assertNull(UserBeanManager.getUserInfo())
        // Zero tokens: the wrong password made the server issue none.
        assertEquals(0, server.state.tokens.size)
        // without 记住密码 nothing is kept, so the next visit asks for the password again
        activity.typeAndLogin("13900000000", "654321")
        waitUntil("sign-in") { activity.atHome() }
        // SPUtils.getString returns the empty string for a missing key, so this shows that nothing
        // was stored.
        assertEquals("", SPUtils.getInstance().getString("PSW13900000000"))
        activity.nav().navigate(R.id.loginFragment)
        settle()
        assertEquals("13900000000", activity.findViewById<EditText>(R.id.mUserNameTv).text.toString())
        assertEquals("", activity.findViewById<EditText>(R.id.mUserPswTv).text.toString())
    }

    @Test
    fun expiredSessionOpensLoginAndTheStartRefreshesTheToken() {
        val activity = launch()
        activity.signIn()
        val old = UserBeanManager.getToken()!!
        // the start with a stored user trades the token for a new one and keeps it
        RuntimeEnvironment.getApplication().onCreate()
        waitUntil("the new token") { UserBeanManager.getToken() != old }
        val fresh = UserBeanManager.getToken()!!
        assertEquals(1, server.state.tokens[fresh])
        assertEquals(fresh, UserBeanManager.getUserInfo()!!.token)

        // Emptying tokens makes the next signed-in request fail with 401. The assertNotEquals
        // checks that login opens without showing that message.
        server.state.tokens.clear() // the server ends the session: the next signed-in call is answered 401
        activity.findViewById<View>(R.id.navigation_personal).performClick()
        waitUntil("login after 401") { activity.nav().currentDestination?.id == R.id.loginFragment }
        assertNull(UserBeanManager.getUserInfo())
        assertNotEquals("登录已过期", toast())
    }

    @Test
    fun aFrozenAccountIsAnswered403AndSentToLogin() {
        val activity = launchAtLogin()
        activity.typeAndLogin("13600000000", "123456")
        waitUntil("the server's 403 message and login") {
            // All three must hold at once: the server's text, no stored user and the login
            // destination.
            toast() == "账号已被冻结" && UserBeanManager.getUserInfo() == null && activity.nav().currentDestination?.id == R.id.loginFragment
        }
    }

    @Test
    fun aRequestCancelledWithItsScreenIsNoFailure() {
        val activity = launchAtLogin()
        synchronized(server.state) { // the stand-in answers only after the login screen has closed
            activity.typeAndLogin("13800000000", "123456")
            activity.onBackPressed()
            settle()
        }
        // Extra settles let the delayed answer arrive. No user and no toast afterwards show that
        // the cancelled request's callback did nothing.
        repeat(3) { settle() }
        assertNull(UserBeanManager.getUserInfo())
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun failuresBy401And403EndTheSessionOthersOnlyShowTheirMessage() {
        launch().signIn()
        val me = UserBeanManager.getUserInfo()
        var loginFails = 0
        val callback = object : CommonRequestCallBack<String> {
            override fun onSuccess(data: String) {}
            override fun loginFail() { loginFails++ }
        }
        // Each pair is a code and the toast it should show, with null meaning none. 500 only
        // toasts, 401 ends the session silently, and 403 ends it and toasts.
        for ((code, shown) in listOf(500 to "服务器错误", 401 to null, 403 to "账号已被禁用")) {
            // The user is restored and the counter reset each round, so each code's effect is seen
            // on its own.
            UserBeanManager.setUserInfo(me)
            loginFails = 0
            val toasts = ShadowToast.shownToastCount()
            // For 401 the exception still carries a message, and that message must not reach a
            // toast.
            callback.onFail(ServerBadException(shown ?: "登录已过期", code))
            settle()
            assertEquals(code != 500, UserBeanManager.getUserInfo() == null)
            assertEquals(if (code == 500) 0 else 1, loginFails)
            assertEquals(if (shown == null) toasts else toasts + 1, ShadowToast.shownToastCount())
            if (shown != null) assertEquals(shown, toast())
        }
    }
}
