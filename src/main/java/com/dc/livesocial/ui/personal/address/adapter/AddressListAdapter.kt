/*
 * Binds each address entry into a list row and forwards taps on that row to a listener the caller
 * supplies. convert fills a default marker, a phone-and-name line and the detail text. Delete and
 * default taps go to whatever listener was last passed to setListener, and are ignored while none
 * is set.
 */
package com.dc.livesocial.ui.personal.address.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R
import com.dc.livesocial.ui.personal.address.pojo.AddressBean

class AddressListAdapter(layoutResId: Int = R.layout.item_mine_addrees) : BaseQuickAdapter<AddressBean, BaseViewHolder>(layoutResId), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: AddressBean) {
        // Only fisDefault == 1 counts as default. Any other value shows the unset marker.
        if (item.fisDefault == 1) {
            holder.setText(R.id.mDefaultTv, "默认")
            holder.setTextColor(R.id.mDefaultTv, Color.RED)
        } else {
            holder.setText(R.id.mDefaultTv, "⚪")
            holder.setTextColor(R.id.mDefaultTv, Color.BLACK)
        }
        // For fphone "555" and fname "A" the line reads "555 A 收".
        holder.setText(
            R.id.mPhoneTv, StringBuilder()
                .append(item.fphone).append(" ")
                .append(item.fname).append(" 收")
                .toString()
        )
        holder.setText(R.id.mDetailTv, item.faddress)
        // Click handlers are reattached on every bind, so a recycled row reports the item it
        // currently shows, not an earlier one.
        holder.getView<TextView>(R.id.mDelTv).setOnClickListener {
            mListener?.delete(item)
        }
        holder.getView<TextView>(R.id.mDefaultTv).setOnClickListener {
            mListener?.default(item)
        }
    }

    interface OnClickListener {
        fun delete(addressBean: AddressBean?)
        fun default(addressBean: AddressBean?)
    }

    /**
     * Only one listener is held at a time, and each call to setListener replaces the previous one.
     */
    private var mListener: OnClickListener? = null
    fun setListener(listener: OnClickListener) {
        mListener = listener
    }

}
