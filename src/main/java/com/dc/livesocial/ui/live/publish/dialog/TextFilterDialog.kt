/*
 * Shows a dialog where the user types a name and picks a color from a horizontal row of swatches,
 * then hands both to a listener. showDialog builds it through the private constructor, sets the
 * window to full width, centered and dimmed, and shows it, which runs onCreate to wire the buttons
 * and color list. mColor holds the pick; the adapter callback updates it and Confirm reads it.
 */
package com.dc.livesocial.ui.live.publish.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.core.dialog.TranslucentDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.dc.livesocial.R
import com.dc.livesocial.ui.live.publish.adapter.ColorAdapter

class TextFilterDialog private constructor(
    context: Context, private val mListener: OnClickListener?
) : TranslucentDialog(context) {

    private var mAdapter: ColorAdapter? = null
    /**
     * Defaults to the first swatch, so confirming without tapping a color still reports #0099CC.
     */
    private var mColor = "#0099CC"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_text_filter)
        findViewById<TextView>(R.id.mCancelTv).setOnClickListener {
            dismiss()
            mListener?.dismiss()
        }
        findViewById<TextView>(R.id.mConfirmTv).setOnClickListener {
            // Hides the soft keyboard the name field may have opened before the dialog closes.
            KeyboardUtils.hideSoftInput(findViewById<View>(R.id.mConfirmTv))
            val mNameEt = findViewById<EditText>(R.id.mNameEt)
            val name = mNameEt?.text.toString()
            // The dialog is dismissed first, then the listener receives the typed text and the
            // current mColor.
            dismiss()
            mListener?.confirm(name, mColor)
        }
        // The adapter is kept in mAdapter so the swatch list and the select callback can be
        // attached below.
        findViewById<RecyclerView>(R.id.mColorRv).adapter = ColorAdapter().apply {
            mAdapter = this
        }
        findViewById<RecyclerView>(R.id.mColorRv).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val list = ArrayList<String>()
        list.add("#0099CC")
        list.add("#f53b53")
        list.add("#3ba133")
        list.add("#B368D9")
        list.add("#FFAE18")
        list.add("#FF4444")
        mAdapter?.addData(list)
        mAdapter?.setOnClickListener(object : ColorAdapter.OnClickListener {
            override fun onSelect(color: String) {
                mColor = color
            }
        })
    }

    interface OnClickListener {
        fun confirm(name: String, color: String)
        fun dismiss()
    }

    companion object {
        fun showDialog(context: Context, onClickListener: OnClickListener) {
            val dialog = TextFilterDialog( context, onClickListener)
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.gravity = Gravity.CENTER
                params.dimAmount = 0.3f
                window.attributes = params
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            // Tapping outside closes the dialog without calling the listener, since only the
            // Cancel button invokes mListener.dismiss.
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }
}
