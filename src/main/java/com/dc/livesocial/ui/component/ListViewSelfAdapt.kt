/*
 * Sizes a ListView to its content: on each measure pass it measures every adapter row with no size
 * limit and fixes the list's width to the widest row plus horizontal padding. Height goes to
 * ListView as AT_MOST with a very large limit, so ListView adds up its rows and the list takes its
 * full content height instead of scrolling.
 */
package com.dc.livesocial.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

class ListViewSelfAdapt : ListView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxChildWidth = getMaxChildWidth()
        val width = maxChildWidth + paddingLeft + paddingRight
        val height = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height)
    }


    private fun getMaxChildWidth(): Int {
        var maxChildWidth = 0
        val adapter = adapter
        val childCount = adapter?.count ?: 0
        var itemView: View? = null
        if (childCount > 0) {
            for (i in 0 until childCount) {
                // Passing the previous row back as convertView lets the adapter reuse one view
                // through the loop. measure(0, 0) is an UNSPECIFIED spec, so each row reports its
                // natural width.
                itemView = adapter!!.getView(i, itemView, this)
                itemView.measure(0, 0)
                if (maxChildWidth < itemView.measuredWidth)
                    maxChildWidth = itemView.measuredWidth
            }
        }
        val layoutParams = layoutParams
        // The width is also written into the layout params, which requests another layout.
        layoutParams.width = maxChildWidth
        setLayoutParams(layoutParams)
        return maxChildWidth
    }

    private fun getSelfAdapterHeight(): Int {
        var totalHeight = 0
        val adapter = adapter
        val childCount = adapter?.count ?: 0

        if (childCount > 0) {
            for (i in 0 until childCount) {
                val itemView = adapter!!.getView(i, null, this)
                itemView.measure(0, 0)
                totalHeight += itemView.measuredHeight
            }
            // n rows have n - 1 gaps: three 40px rows with a 2px divider give 120 + 4 = 124.
            totalHeight += dividerHeight * (childCount - 1)
        }

        val layoutParams = layoutParams
        layoutParams.height = totalHeight
        setLayoutParams(layoutParams)
        return totalHeight
    }

}
