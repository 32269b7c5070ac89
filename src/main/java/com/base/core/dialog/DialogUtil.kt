/*
 * Builds a bottom item dialog, fills it with the given options and listener, shows it, and returns
 * it so the caller can dismiss it later.
 */
package com.base.core.dialog

import android.content.Context

/**
 * 对话框工具类
 */
object DialogUtil {

    fun showPopFromBottomItemDialog(context: Context?,
                                    items: ArrayList<DialogItemEntity>,
                                    listener: IDialogItemSelectListener?): PopFromBottomItemDialog {
        val dialog = PopFromBottomItemDialog(context)
        dialog.setItemList(items, listener)
        dialog.show()
        return dialog
    }

}
