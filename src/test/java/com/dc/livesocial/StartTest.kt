/*
 * Launches the app and checks that it lands on home: HomeFragment is shown, all four tab labels
 * appear, the navigation destination is home and the search field is visible.
 */
package com.dc.livesocial

import com.dc.livesocial.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startsToTheHomeScreen() {
        val activity = launch()
        settle()
        assertTrue(activity.screen() is HomeFragment)
        val texts = activity.window.decorView.texts()
        // The texts are the failure message, so a failed run shows what the screen held.
        assertTrue(texts.toString(), texts.containsAll(listOf("首页", "关注", "开播", "我的")))
        assertEquals(R.id.navigation_home, activity.nav().currentDestination?.id)
        assertTrue(activity.findViewById<android.widget.EditText>(R.id.mSearchEt).isShown)
    }
}
