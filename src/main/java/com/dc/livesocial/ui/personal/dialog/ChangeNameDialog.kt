/*
 * Dimmed, centred dialog that asks for a new user name; it is created only through showDialog.
 * Cancel closes it and calls the listener's dismiss. Confirm closes it and hands the name field's
 * text to confirm exactly as typed, empty or untrimmed.
 */
package com.dc.livesocial.ui.personal.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import com.base.core.dialog.TranslucentDialog
import com.dc.livesocial.R

/**
 * Asks for a new user name; confirm hands the typed text to the listener.
 */
class ChangeNameDialog private constructor(context: Context?, private val mListener: OnClickListener?) : TranslucentDialog(context) {

    interface OnClickListener {
        fun dismiss()
        fun confirm(name: String)
    }

    companion object {
        fun showDialog(context: Context, onClickListener: OnClickListener) {
            ChangeNameDialog(context, onClickListener).showDimmed(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_name)
        findViewById<TextView>(R.id.mCancelTv).setOnClickListener {
            dismiss()
            // An outside tap also closes the dialog, through showDimmed, but calls neither
            // listener method.
            mListener?.dismiss()
        }
        findViewById<TextView>(R.id.mConfirmTv).setOnClickListener {
            dismiss()
            // The field is read at tap time, so the listener gets whatever is typed at that
            // moment.
            mListener?.confirm(findViewById<EditText>(R.id.mNameEt).text.toString())
        }
    }
}
