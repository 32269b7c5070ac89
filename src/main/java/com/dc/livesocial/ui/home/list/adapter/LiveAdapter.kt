/*
 * Binds each LiveBean into a list cell. It sizes the cover area to half the screen width minus
 * 20dp at a 16:9 ratio, and loads the avatar and cover through GlideUtil. It fills the name, title
 * and room-number text, then picks the status label and colour from fliveState. Load-more paging
 * comes from LoadMoreModule.
 */
package com.dc.livesocial.ui.home.list.adapter

import android.graphics.Color
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R
import com.dc.livesocial.ui.home.list.pojo.LiveBean
import com.dc.livesocial.util.GlideUtil

class LiveAdapter(layoutResId: Int = R.layout.item_live) : BaseQuickAdapter<LiveBean, BaseViewHolder>(layoutResId),
    LoadMoreModule{

    override fun convert(holder: BaseViewHolder, item: LiveBean) {
        val mLiveCoverLayout = holder.getView<RelativeLayout>(R.id.mLiveCoverLayout)
        // For example, a 1080px screen at density 3 gives 1080 / 2 - 60 = 480px wide, and the next
        // lines give a height of 480 * 9 / 16 = 270px, with integer division dropping any
        // remainder.
        val coverWidth = ScreenUtils.getScreenWidth() / 2 - ConvertUtils.dp2px(20f)
        val lp = mLiveCoverLayout.layoutParams
        lp.width = coverWidth
        lp.height = coverWidth * 9 / 16
        mLiveCoverLayout.layoutParams = lp

        GlideUtil.loadCircle(context,holder.getView(R.id.mUserHeadIv),item.fheadImg)
        holder.setText(R.id.mNameTv,item.fuserName)
        holder.setText(R.id.mLiveNameTv,item.fliveRoomTitle)
        holder.setText(R.id.mNumberTv,"${item.fliveRoom}")
        GlideUtil.load(holder.getView(R.id.mRoomShowIv),item.fliveRoomCover)
        // Holders are recycled, so the gray is reset on every bind; otherwise a cell last used for
        // a live room would keep the main colour.
        holder.setTextColor(R.id.mToChatTv,Color.GRAY)

        //0休息中,1直播中,-1已禁播
        val liveState = item.fliveState
        // Unknown states fall back to the resting label.
        var strInfo="休息中"
        if(liveState==0){
            strInfo="休息中"

        }else if(liveState==1){
            strInfo="直播中"
            holder.setTextColor(R.id.mToChatTv,ColorUtils.getColor(R.color.main_color))

        }else if(liveState==-1){
            strInfo="已禁播"

        }
        holder.setText(R.id.mToChatTv,strInfo)

    }

}
