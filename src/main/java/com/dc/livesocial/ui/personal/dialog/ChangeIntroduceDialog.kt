/*
 * Dimmed, centred dialog for editing the user's introduction; since the constructor is private, it
 * opens only through showDialog. Cancel closes it and calls the listener's dismiss. Confirm closes
 * it and passes the field's current text, which may be empty, to confirm.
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
 * Edits the introduction, prefilled with the current one; confirm hands the text to the listener.
 */
class ChangeIntroduceDialog private constructor(
    context: Context?,
    private val mIntroduce: String?,
    private val mListener: OnClickListener?
) : TranslucentDialog(context) {

    interface OnClickListener {
        fun dismiss()
        fun confirm(name: String)
    }

    companion object {
        fun showDialog(context: Context, introduce: String?, onClickListener: OnClickListener) {
            ChangeIntroduceDialog(context, introduce, onClickListener).showDimmed(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_introduce)
        val introduceEt = findViewById<EditText>(R.id.mIntroduceEt)
        // A null introduce leaves the field empty.
        introduceEt.setText(mIntroduce)
        findViewById<TextView>(R.id.mCancelTv).setOnClickListener {
            dismiss()
            // The dialog closes before the listener runs. Closing it by an outside tap, which
            // showDimmed allows, reaches neither listener method.
            mListener?.dismiss()
        }
        findViewById<TextView>(R.id.mConfirmTv).setOnClickListener {
            dismiss()
            mListener?.confirm(introduceEt.text.toString())
        }
    }
}
