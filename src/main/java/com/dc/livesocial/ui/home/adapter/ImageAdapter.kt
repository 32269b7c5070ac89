/*
 * Supplies banner pages from a list of BannerBean. Each page is a full-size ImageView built in
 * code, with no layout file, and binding hands that view and the bean's fimg to GlideUtil.load.
 */
package com.dc.livesocial.ui.home.adapter

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dc.livesocial.ui.home.list.pojo.BannerBean
import com.dc.livesocial.util.GlideUtil
import com.youth.banner.adapter.BannerAdapter

/**
 * 图片轮播适配器
 */
class ImageAdapter(mDatas:List<BannerBean>): BannerAdapter<BannerBean, ImageAdapter.BannerViewHolder>(mDatas) {


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder? {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // CENTER_CROP fills the whole page and trims any overflow instead of leaving empty bands.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: BannerBean, position: Int, size: Int) {
        // When the holder is null, the let block is skipped and binding does nothing.
        holder?.imageView?.let { GlideUtil.load(it, data.fimg) }
    }

    class BannerViewHolder(imageView: ImageView): RecyclerView.ViewHolder(imageView) {
        var imageView: ImageView = imageView
    }
}
