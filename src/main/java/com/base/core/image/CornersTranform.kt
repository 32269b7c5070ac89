/*
 * Glide transformation that centre-crops the image to the requested size, then rounds its corners
 * with a radius converted from dp to pixels once, at construction.
 */
package com.base.core.image

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops an image and rounds its corners by radius dp.
 */
class CornersTranform(context: Context, radius: Float) : BitmapTransformation() {

    /**
     * toInt truncates: radius 5 at density 1.5 gives 7.5, so 7 px; radius 8 at density 2 gives 16
     * px.
     */
    private val mRadiusPx = (radius * context.resources.displayMetrics.density).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, mRadiusPx)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The pixel radius is part of the disk cache key, so results with different radii are
        // cached apart.
        messageDigest.update("com.base.core.image.CornersTranform$mRadiusPx".toByteArray(CHARSET))
    }
}
