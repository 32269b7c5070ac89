/*
 * Shows a row of color swatches from color strings and keeps one of them marked as selected. The
 * marked TextView is held in mSelectTv. The first view ever bound is marked at once and reported,
 * and each tap moves the mark and reports the tapped color through the listener.
 */
package com.dc.livesocial.ui.live.publish.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R

/**
 * <pre>
 *     desc   : 颜色
 * </pre>
 */
class ColorAdapter(layoutResId: Int = R.layout.item_color) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId), LoadMoreModule{

    /**
     * Marked swatch view; it stays null only until the first convert call.
     */
    private var mSelectTv: TextView? = null
    private var mListener: OnClickListener? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        // The first bind marks and reports its item, so a listener set after binding misses that
        // initial selection.
        if (mSelectTv == null) {
            mSelectTv = holder.getView(R.id.mColorTv)
            mSelectTv?.text = "选中"
            mListener?.onSelect(item)
        }
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a
        // hex value without "#".
        holder.setBackgroundColor(R.id.mColorTv, Color.parseColor(item))
        holder.getView<TextView>(R.id.mColorTv).setOnClickListener {
            // The old view's label is cleared before the mark moves, so only one swatch reads as
            // selected.
            mSelectTv?.text = ""
            mSelectTv = holder.getView<TextView>(R.id.mColorTv)
            mSelectTv?.text = "选中"
            mListener?.onSelect(item)
        }
    }


    interface OnClickListener{
        fun onSelect(color:String)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public  fun setOnClickListener(onClickListener:OnClickListener){
        mListener = onClickListener
    }

}
