/*
 * Dimmed bottom dialog for picking the user's sex; it is created only through showDialog. Each of
 * the three choices goes through choose, which closes the dialog and sends that choice's code to
 * confirm. Cancel closes it and calls dismiss.
 */
package com.dc.livesocial.ui.personal.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.base.core.dialog.TranslucentDialog
import com.dc.livesocial.R

/**
 * Picks the sex: 男 gives 1, 女 gives 2 and 保密 gives 0.
 */
class ChangeSexDialog private constructor(context: Context?, private val mListener: OnClickListener?) : TranslucentDialog(context) {

    interface OnClickListener {
        fun dismiss()
        fun confirm(sex: Int)
    }

    companion object {
        fun showDialog(context: Context, onClickListener: OnClickListener) {
            ChangeSexDialog(context, onClickListener).showDimmed(Gravity.BOTTOM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_sex)
        findViewById<TextView>(R.id.mManTv).setOnClickListener { choose(1) }
        findViewById<TextView>(R.id.mWomanTv).setOnClickListener { choose(2) }
        findViewById<TextView>(R.id.mSecretTv).setOnClickListener { choose(0) }
        findViewById<TextView>(R.id.mCancelTv).setOnClickListener {
            dismiss()
            mListener?.dismiss()
        }
    }

    /**
     * Example: a tap on mWomanTv calls choose(2), which dismisses the dialog and then calls
     * confirm(2). Code 0 means the secret option was picked, not that no choice was made.
     */
    private fun choose(sex: Int) {
        dismiss()
        mListener?.confirm(sex)
    }
}
