/*
 * Lists goods categories by name and lets the user pick one at a time. The chosen view is shown by
 * being disabled, and the previously chosen one is re-enabled. The pick is reported as the
 * category's fid. Nothing is selected until the first tap.
 */
package com.dc.livesocial.ui.live.publish.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R
import com.dc.livesocial.ui.live.publish.pojo.GoodsTypeBean

/**
 * <pre>
 *     desc   : 商品分类
 * </pre>
 */
class GoodsTypeAdapter(layoutResId: Int = R.layout.item_goods_type) :
    BaseQuickAdapter<GoodsTypeBean, BaseViewHolder>(layoutResId), LoadMoreModule {

    private var mSelectTv: TextView? = null
    private var mListener: OnClickListener? = null

    override fun convert(holder: BaseViewHolder, item: GoodsTypeBean) {
        holder.setText(R.id.mColorTv, item.fname)
        holder.getView<TextView>(R.id.mColorTv).setOnClickListener {
            // On the first tap mSelectTv is null, so nothing is re-enabled.
            mSelectTv?.isEnabled = true
            mSelectTv = holder.getView<TextView>(R.id.mColorTv)
            mSelectTv?.isEnabled = false
            // The listener gets the category id, not the list position.
            mListener?.onSelect(item.fid)
        }
    }


    interface OnClickListener {
        fun onSelect(type: Int)
    }

    public fun setOnClickListener(onClickListener: OnClickListener) {
        mListener = onClickListener
    }

}
