/*
 * Glide transformation that crops the image to a centred circle at the requested output size.
 */
package com.base.core.image

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops an image to a centred circle.
 */
class GlideCircleTransform(context: Context) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is only the constant ID, with no parameters, so every use of this transformation
        // on the same source shares one disk cache entry.
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    companion object {
        private const val ID = "com.base.core.image.GlideCircleTransform"
    }
}
