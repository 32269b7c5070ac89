/*
 * Handles the base activity's login request by navigating the nav_host_fragment controller to
 * loginFragment.
 */
package com.dc.livesocial.base

import androidx.navigation.findNavController
import com.base.core.view.activity.BaseActivity
import com.dc.livesocial.R

abstract class BaseActivityWrapper : BaseActivity() {
    override fun gotoLogin() {
        val controller = findNavController(R.id.nav_host_fragment)
        controller.navigate(R.id.loginFragment)
    }
}
