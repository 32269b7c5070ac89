/*
 * Adapter that shows Int items in the item_live row layout, or another layout passed in, and
 * supports paged loading through LoadMoreModule.
 */
package com.dc.livesocial.ui.home.hotlive.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dc.livesocial.R

class HotLiveAdapter(resId: Int = R.layout.item_live) : BaseQuickAdapter<Int, BaseViewHolder>(resId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Int) {

    }


}
