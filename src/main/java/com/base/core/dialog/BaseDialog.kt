/*
 * Common base for the dialogs here; it adds nothing to Dialog and only forwards each of its three
 * constructors.
 */
package com.base.core.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

open class BaseDialog : Dialog {

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    protected constructor(
            context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)
}
