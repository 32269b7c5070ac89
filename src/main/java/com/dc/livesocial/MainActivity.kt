package com.dc.livesocial

import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.dc.livesocial.base.BaseActivityWrapper
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Hosts every screen in nav_host_fragment, with the bottom navigation to home, start a live and
 * personal.
 */
class MainActivity : BaseActivityWrapper() {
    override fun getLayoutId() = R.layout.activity_main

    override fun init() {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        findViewById<BottomNavigationView>(R.id.nav_view).setupWithNavController(navHost.navController)
    }
}
