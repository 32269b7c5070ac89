/*
 * Binds each ReceiveCoupon to one list row, filling in its price, expiry, name and rule text, and
 * always showing the same fixed status label. Tapping the rule label shows or hides the rule
 * detail. Tapping the status label passes that row's coupon to the listener stored by setListener.
 * The class also implements LoadMoreModule, which gives it the base adapter's load-more support.
 */
package com.dc.livesocial.ui.personal.coupon.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R
import com.dc.livesocial.ui.personal.coupon.pojo.ReceiveCoupon

class CouponAdapter(layoutResId: Int = R.layout.item_mine_coupon) :
    BaseQuickAdapter<ReceiveCoupon, BaseViewHolder>(layoutResId),LoadMoreModule {

    /**
     * Stays null until setListener is called, and until then taps on the status label do nothing.
     */
    private var mListener: OnClickListener? = null

    fun setListener(listener: OnClickListener) {
        this.mListener = listener
    }

    /**
     * A field Gson left null prints as the text "null" (e.g. "￥null"). A Double discount of 5.0
     * shows as "￥5.0".
     */
    override fun convert(holder: BaseViewHolder, item: ReceiveCoupon) {
        holder.setText(
            R.id.mPriceTv,
            "￥" + item.fdisCount
        )
        holder.setText(R.id.mTimeTv, item.fendTime + "到期")
        holder.setText(R.id.mPriceNameTv, item.fname)
        holder.setText(R.id.mCouponStatusTv, "立即领取")
        // For example, fscopeIds "A" and fminPay 100.0 give the two lines "1、A" and
        // "2、订单满￥100.0可用".
        holder.setText(
            R.id.mRuleDetailTv,
            "1、" + item.fscopeIds + "\n2、订单满￥" + item.fminPay + "可用"
        )
        // convert never sets the visibility of mRuleDetailTv, so a reused row keeps whichever
        // state it was last toggled to.
        holder.getView<TextView>(R.id.mRuleTv).setOnClickListener {
            if (holder.getView<TextView>(R.id.mRuleDetailTv).visibility == View.VISIBLE) {
                holder.getView<TextView>(R.id.mRuleDetailTv).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.mRuleDetailTv).visibility = View.VISIBLE
            }
        }

        // The click lambda keeps the item from this bind and reads mListener only when tapped, so
        // a listener set after binding still receives the tap.
        holder.getView<TextView>(R.id.mCouponStatusTv).setOnClickListener {
            if (mListener != null){
                mListener?.receive(item)
            }
        }
    }

    /**
     * receive takes a nullable parameter, but the adapter passes the bound item, which is not
     * null.
     */
    interface OnClickListener {
        fun receive(couponBean: ReceiveCoupon?)
    }

}
