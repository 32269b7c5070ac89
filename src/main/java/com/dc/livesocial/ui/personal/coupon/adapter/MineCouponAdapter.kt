/*
 * Binds CouponBean rows into the same row layout and fills in price, expiry, name and rule text.
 * The status label's text and background come from one adapter-wide mState, not from each coupon's
 * own fstate. convert reads mState only when it binds a row. Tapping the rule label shows or hides
 * the rule detail. The status label has no click handling here.
 */
package com.dc.livesocial.ui.personal.coupon.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R
import com.dc.livesocial.ui.personal.coupon.pojo.CouponBean

class MineCouponAdapter(layoutResId: Int = R.layout.item_mine_coupon) :
    BaseQuickAdapter<CouponBean, BaseViewHolder>(layoutResId),LoadMoreModule {

    /**
     * Defaults to 0, so rows show the used state until setState changes it.
     */
    private var mState = 0

    override fun convert(holder: BaseViewHolder, item: CouponBean) {
        holder.setText(
            R.id.mPriceTv,
            "￥" + item.fdisCount
        )
        holder.setText(R.id.mTimeTv, item.fendTime + "到期")
        holder.setText(R.id.mPriceNameTv, item.fcouponName)
        // For example, after setState(-1) every row shows "已过期" on a gray background. Any value
        // other than 0, 1 or -1 leaves the status text and background as the layout or the reused
        // view had them.
        when (mState) {
            0 -> {
                holder.setText(R.id.mCouponStatusTv, "已使用")
                holder.setBackgroundResource(R.id.mCouponStatusTv, R.drawable.radius_gray_10)
            }
            1 -> {
                holder.setText(R.id.mCouponStatusTv, "立即使用")
                holder.setBackgroundResource(R.id.mCouponStatusTv, R.drawable.btn_red)
            }
            -1 -> {
                holder.setText(R.id.mCouponStatusTv, "已过期")
                holder.setBackgroundResource(R.id.mCouponStatusTv, R.drawable.radius_gray_10)
            }
        }
        holder.setText(
            R.id.mRuleDetailTv,
            "1、" + item.fscopeIds + "\n2、订单满￥" + item.fminPay + "可用"
        )
        holder.getView<TextView>(R.id.mRuleTv).setOnClickListener {
            if (holder.getView<TextView>(R.id.mRuleDetailTv).visibility == View.VISIBLE) {
                holder.getView<TextView>(R.id.mRuleDetailTv).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.mRuleDetailTv).visibility = View.VISIBLE
            }
        }
    }

    /**
     * This only stores the value. Rows that are already bound keep their old label until they are
     * bound again.
     */
    fun setState(state: Int) {
        this.mState = state
    }
}
