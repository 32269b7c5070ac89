/*
 * Supplies an abstract activity base that serves itself as the context, lifecycle owner and
 * coroutine scope of the UI action observer contract. In onCreate it inflates the layout from
 * getLayoutId and then calls init. One ProgressDialog per activity is created lazily on the first
 * showLoading, reused for later messages, and closed by dismissLoading or a back press.
 */
package com.base.core.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.base.core.viewmodel.IUIActionEventObserver
import kotlinx.coroutines.CoroutineScope

abstract class BaseActivity : AppCompatActivity(), IUIActionEventObserver {
    private var loadDialog: ProgressDialog? = null

    override fun getLifecycleSupportedScope(): CoroutineScope {
        return lifecycleScope
    }

    override fun getLContext(): Context {
        return this
    }

    override fun getLLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar flag is added before setContentView, so the layout is drawn under a
        // translucent status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(getLayoutId())
        init()
    }

    open fun init() {}

    abstract fun getLayoutId(): Int
    override fun showLoading(msg: String) {
        // The dialog is built only once and can't be dismissed by the user, so only dismissLoading
        // or back press closes it.
        if (loadDialog == null) {
            loadDialog = ProgressDialog(getLContext())
            loadDialog!!.setCancelable(false)
            loadDialog!!.setCanceledOnTouchOutside(false)
        }
        loadDialog!!.setMessage(msg)
        // The isShowing check lets repeated showLoading calls just swap the message.
        if (!loadDialog!!.isShowing) loadDialog!!.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (loadDialog != null && loadDialog!!.isShowing) loadDialog!!.dismiss()
    }

    override fun dismissLoading() {
        if (loadDialog != null && loadDialog!!.isShowing) loadDialog!!.dismiss()
    }

    override fun gotoLogin() {
    }

    override fun finishView() {
        this.finish()
    }
}
