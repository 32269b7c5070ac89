/*
 * Handles the base fragment's login request by navigating this fragment's own navigation
 * controller to loginFragment.
 */
package com.dc.livesocial.base

import androidx.navigation.fragment.findNavController
import com.base.core.view.fragment.BaseFragment
import com.dc.livesocial.R

abstract class BaseFragmentWrapper : BaseFragment() {
    override fun gotoLogin() {
        val navController = findNavController()
        navController.navigate(R.id.loginFragment)
    }
}
