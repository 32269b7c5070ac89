package com.dc.livesocial.ui.component

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.blankj.utilcode.util.ScreenUtils
import com.dc.livesocial.R

/**
 * A popup menu: the given layout's popup_menu_lv list shows the adapter's items and reports taps.
 */
class PopupMenuWindows(context: Context, layoutId: Int, adapter: ListAdapter) :
    PopupWindow(LayoutInflater.from(context).inflate(layoutId, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    interface OnMenuItemClickListener {
        fun onMenuItemClickListener(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
    }

    private var mListener: OnMenuItemClickListener? = null

    init {
        val listView = contentView.findViewById<ListView>(R.id.popup_menu_lv)
        listView.adapter = adapter
        listView.setOnItemClickListener { parent, view, position, id ->
            mListener?.onMenuItemClickListener(parent, view, position, id)
        }
        // A background is needed for outside taps to dismiss the popup.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
    }

    fun setOnMenuItemClickListener(listener: OnMenuItemClickListener) {
        mListener = listener
    }

    /**
     * Wraps the popup around its content when true, else it spans the screen width.
     */
    fun setAutoFitStyle(autoFit: Boolean) {
        width = if (autoFit) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Where to show the popup for the point (x, y): below it, or above it when it would run past
     * the bottom of the screen.
     */
    fun reckonPopWindowShowPos(x: Int, y: Int): IntArray {
        val screenHeight = ScreenUtils.getScreenHeight()
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
        )
        val height = contentView.measuredHeight
        val showY = if (y + height > screenHeight) y - height else y
        return intArrayOf(x, showY)
    }
}
