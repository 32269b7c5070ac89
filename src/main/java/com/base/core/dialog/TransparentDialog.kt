/*
 * Built like TranslucentDialog but with the transparent theme; the class is final, so it is used
 * directly rather than extended.
 */
package com.base.core.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.WindowManager
import com.base.architecture.R

class TransparentDialog : BaseDialog {

    constructor(context: Context?) : super(context!!, R.style.Theme_Dialog_Transparent) {
        initTranslucentStyle()
    }

    /**
     * Only this constructor omits the translucent status bar flag; the other two add it on KitKat
     * and later.
     */
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId)

    protected constructor(
            context: Context?, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?
    ) : super(context!!, cancelable, cancelListener) {
        initTranslucentStyle()
    }

    private fun initTranslucentStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}
