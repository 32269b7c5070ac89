package com.dc.livesocial.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The live room's video player, with a cover image shown as its thumb.
 */
class LivePlayer : StandardGSYVideoPlayer {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Loads url into the cover; defaultRes shows while loading and when url is null or fails.
     */
    fun loadCoverImage(url: String?, defaultRes: Int) {
        val coverIv = ImageView(context)
        coverIv.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context)
            .load(url)
            .apply(RequestOptions().placeholder(defaultRes).error(defaultRes))
            .into(coverIv)
        setThumbImageView(coverIv)
    }
}
