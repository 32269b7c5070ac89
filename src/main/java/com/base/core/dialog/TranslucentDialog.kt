/*
 * Dialog base that applies a translucent theme and, on KitKat and later, a translucent status bar;
 * a null context throws on construction.
 */
package com.base.core.dialog

import android.content.Context
import android.os.Build
import android.view.WindowManager
import com.base.architecture.R

open class TranslucentDialog : BaseDialog {

    constructor(context: Context?) : super(context!!, R.style.Theme_Dialog_Translucent) {
        initTranslucentStyle()
    }

    /**
     * This constructor skips the status bar flag.
     */
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId)

    private fun initTranslucentStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}
