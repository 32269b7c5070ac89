/*
 * Base for paged list screens. It supplies the layout and sets up a StatusLayout with loading,
 * error and empty states. Both the error view's retry button and swipe-to-refresh are routed to
 * retry(). retry() shows the default content and starts the refresh spinner, and dismissLoading()
 * stops it again. initStatus runs on every onViewCreated, so any layout used must contain the ids
 * mStatusLayout and mRefreshLayout.
 */
package com.dc.livesocial.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.base.core.view.fragment.BaseFragment
import com.colaman.statuslayout.StatusConfig
import com.colaman.statuslayout.StatusLayout
import com.dc.livesocial.R

abstract class BaseListFragmentWrapper(private val layoutId: Int = R.layout.fragment_live_list) :
    BaseFragment() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun gotoLogin() {
        val navController = findNavController()
        navController.navigate(R.id.loginFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStatus()
        // A recreated view has a new, empty list, so paging starts again from the first page.
        mCurrentPage = 1
    }

    // Registers the loading, error and empty states and the refresh/retry handlers
    private fun initStatus() {
        // Each state is registered under a string key, and switchLayout and the click listener
        // below look states up by those same keys.
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout)?.add(
            StatusConfig(
                "loading_content",
                R.layout.layout_loading
            )
        )
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout)?.add(
            StatusConfig(
                "error_content",
                R.layout.layout_error,
                retryViewId = R.id.mRetryBtn
            )
        )
        // The empty view is inflated with no parent so it can be given to StatusLayout as
        // innerView; mEmptyTv keeps a handle to its text for subclasses to set.
        val view =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_empty, null)
        mEmptyTv = view.findViewById(R.id.mEmptyTv)
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout)?.add(
            StatusConfig(
                "empty_content",
                innerView = view
            )
        )

        // The empty state shows first, before any data arrives; unlike the calls above this one
        // has no safe-call, so mStatusLayout must be present.
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout).switchLayout("empty_content")
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout)
            ?.setLayoutClickListener(object : StatusLayout.OnLayoutClickListener {
                override fun OnLayoutClick(view: View, status: String?) {
                    // Only the error state reacts to clicks, so tapping the loading or empty view
                    // does nothing.
                    if (status == "error_content") {
                        retry()
                    }
                }

            })
        // Pull-to-refresh goes through the same retry() path as the error button.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
            .setOnRefreshListener {
                retry()
            }
    }

    /**
     * Open for subclasses to add the actual reload; this base part only resets the status view to
     * its default content and turns the spinner on.
     */
    open fun retry() {
        requireView().findViewById<StatusLayout>(R.id.mStatusLayout).showDefaultContent()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = true
    }

    /**
     * Also clears the swipe spinner that retry() turned on, so every loading cycle ends with it
     * hidden.
     */
    override fun dismissLoading() {
        super.dismissLoading()
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false
    }

    var mEmptyTv: TextView? = null
    /**
     * Starts at 1 for the first page and goes back to 1 whenever the view is recreated.
     */
    var mCurrentPage = 1
}
