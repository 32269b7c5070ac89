/*
 * Supplies an abstract fragment base whose view is a shared frame holding a toolbar, with the
 * subclass layout from getLayoutId inflated into a child container. Loading calls go to the
 * hosting activity, which must be a BaseActivity or the cast throws. showTitle centres a title in
 * the toolbar and makes its navigation click pop the navigation back stack. The root and toolbar
 * references are cleared in onDestroyView, so they are only set between onCreateView and then.
 */
package com.base.core.view.fragment

import android.content.Context
import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.base.architecture.R
import com.base.core.view.activity.BaseActivity
import com.base.core.viewmodel.IUIActionEventObserver
import com.blankj.utilcode.util.BarUtils
import kotlinx.coroutines.CoroutineScope

abstract class BaseFragment : Fragment(), IUIActionEventObserver {
    private var mRootView: View? = null
    private var loadDialog: ProgressDialog? = null
    var mToolBar: Toolbar? = null

    abstract fun getLayoutId(): Int

    override fun getLifecycleSupportedScope(): CoroutineScope {
        return lifecycleScope
    }

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    override fun getLContext(): Context? {
        return activity
    }

    override fun getLLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun showLoading(msg: String) {
        (activity as BaseActivity).showLoading(msg)
    }

    override fun dismissLoading() {
        (activity as BaseActivity).dismissLoading()
    }

    override fun gotoLogin() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_base, container, false)
        mToolBar = mRootView?.findViewById(R.id.mToolBar)
        // This must run after mRootView is assigned, since addChildView looks up the child
        // container inside it.
        addChildView(inflater)
        return mRootView!!
    }

    open fun showTitle(title: String, showBack: Boolean) {
        mToolBar?.visibility = View.VISIBLE
        if (mToolBar != null) {
            // Each call adds a new TextView, so calling showTitle twice leaves two titles in the
            // toolbar.
            setTitleCenter(mToolBar!!, title)
        }
        if (showBack) {
            mToolBar?.setNavigationIcon(R.drawable.ic_navigate_before)
        }
        if (mToolBar != null) {
            // The top margin equals the status bar height, which keeps the toolbar below the
            // translucent status bar set by BaseActivity.
            BarUtils.addMarginTopEqualStatusBarHeight(mToolBar!!)
            // The listener is set whether or not showBack is true, so a navigation click always
            // pops the back stack.
            mToolBar?.setNavigationOnClickListener {
                findNavController().popBackStack()
            }
        }
    }

    open fun setTitleCenter(toolbar: Toolbar, title: String) {
        val tvTitle = TextView(activity)
        tvTitle.setTextColor(Color.WHITE)
        tvTitle.text = title
        tvTitle.textSize = 18f
        tvTitle.gravity = Gravity.CENTER
        val layoutParams = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        tvTitle.layoutParams = layoutParams
        toolbar.addView(tvTitle)
    }

    // 添加子布局
    open fun addChildView(inflater: LayoutInflater) {
        val mFlContentContainer =
            mRootView?.findViewById<View>(R.id.fl_fragment_child_container) as FrameLayout
        val childView: View = inflater.inflate(getLayoutId(), null)
        // Index 0 puts the child layout beneath any views already in the container.
        mFlContentContainer.addView(childView, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRootView = null
        mToolBar = null
    }

    override fun finishView() {
    }
}
