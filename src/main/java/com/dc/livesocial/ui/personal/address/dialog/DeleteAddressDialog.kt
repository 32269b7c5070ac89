/*
 * Shows a centered, full-width, dimmed confirmation dialog for deleting an address and reports
 * which button was pressed. The private constructor means callers go through showDialog.
 * showDialog adjusts the window before show. onCreate then inflates the layout and wires the
 * cancel and confirm buttons.
 */
package com.dc.livesocial.ui.personal.address.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.base.core.dialog.TranslucentDialog
import com.dc.livesocial.R

class DeleteAddressDialog private constructor(context: Context?, private val mListener: OnClickListener?) : TranslucentDialog(context) {

    interface OnClickListener {
        fun dismiss()
        fun confirm()
    }

    companion object {
        fun showDialog(context: Context, onClickListener: OnClickListener) {
            DeleteAddressDialog(context, onClickListener).run {
                window?.let { window ->
                    val lp = window.attributes
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                    lp.gravity = Gravity.CENTER
                    // The 0.3 dim takes effect only because FLAG_DIM_BEHIND is added on the next
                    // line.
                    lp.dimAmount = 0.3f
                    window.attributes = lp
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                }
                // Tapping outside closes the dialog without calling either listener method.
                setCanceledOnTouchOutside(true)
                show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_address)
        findViewById<TextView>(R.id.mCancelTv).setOnClickListener {
            // The dialog is closed before the callback, so the dialog is already gone by the time
            // listener code runs, on both buttons.
            dismiss()
            mListener?.dismiss()
        }
        findViewById<TextView>(R.id.mConfirmTv).setOnClickListener {
            dismiss()
            mListener?.confirm()
        }
    }

}
