/*
 * Binds Int items to item_live cells by loading the launcher icon as a circle into mImageView,
 * whatever the value is. LoadMoreModule supplies the paging module that the list fragments drive.
 */
package com.dc.livesocial.ui.home.collect.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R
import com.dc.livesocial.util.GlideUtil

class CollectLiveAdapter(layoutResId: Int = R.layout.item_live) :
    BaseQuickAdapter<Int, BaseViewHolder>(layoutResId),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Int) {
        GlideUtil.loadCircle(
            context,
            holder.getView(R.id.mImageView),
            R.mipmap.ic_launcher
        )
    }
}
