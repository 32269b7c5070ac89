package com.dc.livesocial

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dc.livesocial.ui.login.UserBeanManager
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.StandInServer
import java.util.concurrent.TimeUnit

/**
 * Runs the app from its start (ApplicationLike, MainActivity) against the stand-in server, which
 * the setting points it at.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: StandInServer by lazy {
            StandInServer().apply {
                start()
                System.setProperty("livesocial.server", url())
            }
        }

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server
        }
    }

    @Before
    fun resetState() {
        server.reset()
        UserBeanManager.setUserInfo(null)
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun MainActivity.nav(): NavController =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    fun MainActivity.screen(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Runs the main looper until the condition holds, as the app's answers arrive. */
    fun waitUntil(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Signs in through the login screen as a user would, and waits until home shows again. */
    fun MainActivity.signIn(phone: String = "13800000000", password: String = "123456") {
        nav().navigate(R.id.loginFragment)
        settle()
        findViewById<EditText>(R.id.mUserNameTv).setText(phone)
        findViewById<EditText>(R.id.mUserPswTv).setText(password)
        findViewById<View>(R.id.mTestTv).performClick()
        waitUntil("sign-in") { UserBeanManager.getUserInfo() != null && nav().currentDestination?.id == R.id.navigation_home }
    }

    fun settle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

    /** Scrolls to the list's end, as a user would to load more; the adapter allows that 50 ms after a page. */
    fun RecyclerView.scrollToEnd() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        scrollToPosition(adapter!!.itemCount - 1)
        settle()
    }

    fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString()) + (hint?.toString()?.let { listOf(it) } ?: emptyList())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The latest toast's text; blankj's ToastUtils puts it in the toast's own view. */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
