package com.dc.livesocial.ui.follow.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R
import com.dc.livesocial.ui.follow.pojo.FollowBean
import com.dc.livesocial.util.GlideUtil

class FollowAdapter(layoutResId: Int = R.layout.item_follow) :
    BaseQuickAdapter<FollowBean, BaseViewHolder>(layoutResId),
    LoadMoreModule {

    /**
     * Gson may leave user null, so its fields are read with ?. and a null user falls through to
     * the default state below.
     */
    override fun convert(holder: BaseViewHolder, item: FollowBean) {
        GlideUtil.loadCircle(context, holder.getView<ImageView>(R.id.roundedImageView), item.user?.fheadImg)
        holder.setText(R.id.nameTv, item.user?.fuserName)
        // Unknown or missing states fall back to "休息中"
        var state: String = "休息中"
        when (item.user?.fliveState) {
            0 -> {
                state = "休息中"
            }
            1 -> {
                state = "直播中"
            }
            -1 -> {
                state = "已禁播"
            }


        }
        // The state label is embedded in the description text, e.g. 1 gives "【直播中点击进入主页】".
        holder.setText(R.id.descriptionTv, "【${state}点击进入主页】")
        holder.setText(R.id.videoCountTv, "共0个视频")

    }

}
