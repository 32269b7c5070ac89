/*
 * Loads network images and drawable resources into ImageViews through Glide, and each method
 * quietly returns without loading if a required argument is null. Paths without an http prefix
 * become absolute links by prefixing a fixed base address, while the single-argument load skips
 * links that are already absolute. The rounded-corner and circular variants build RequestOptions
 * with a placeholder, an error image, resource-only disk caching and a crop-then-shape transform.
 * They then start the request with a cross-fade. The three-argument avatar loader normalizes the
 * link and hands it to the five-argument one.
 */
package com.dc.livesocial.util

import android.content.Context
import android.widget.ImageView
import com.base.core.image.CornersTranform
import com.base.core.image.GlideCircleTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dc.livesocial.ApplicationLike
import com.dc.livesocial.R

object GlideUtil {
    // 或直接 ImageView 加载
    fun load(imageView: ImageView?, url: String?) {
        // A null url or view ends the call with nothing loaded and no placeholder set on the view.
        if (url == null) return

        if (imageView == null) return
        var url: String = url
        //不规范https链接等处理
        if (!url.startsWith("http") && !url.startsWith("https")) {
            // For example, "avatar/1.gif" becomes the base address followed by "avatar/1.gif"; the
            // "http" check alone already covers "https" links.
            url = "https://live.app.example/" + url
        } else {
            // 只加载相对地址，完整的网络地址不在此处加载
            return
        }
        // Only a path ending in .gif is loaded with asGif.
        if (url.endsWith(".gif")) {
            // Requests go through ApplicationLike.instance rather than the view's own context, so
            // their lifetime follows that object, not the screen showing the view.
            Glide.with(ApplicationLike.instance).asGif().load(url).into(imageView)
        } else {
            Glide.with(ApplicationLike.instance).load(url).into(imageView)
        }
    }


    /**
     * 如果不需要圆角，直接使用glide已经集成的加载图片的方法 CornersTranform 继承于自己定义的
     *
     */
    fun load(
        context: Context?,
        imageView: ImageView?,
        url: String,
        defaultImage: Int,
        errorImage: Int,
        radius: Int
    ) {
        if (context == null || imageView == null) return
        var realUrl = url
        //不规范https链接等处理
        if (!realUrl.startsWith("http") && !realUrl.startsWith("https")) {
            // Unlike the one-argument load, absolute links pass through unchanged here and are
            // loaded as given.
            realUrl = "https://live.app.example/" + realUrl
        }

        // The radius is converted to Float for CornersTranform, and RESOURCE caches only the final
        // decoded image, not the original download.
        val options = RequestOptions()
            .priority(Priority.NORMAL)//设置优先级
            .placeholder(defaultImage)
            .error(errorImage)//加载失败显示图片
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存策略
            .centerCrop()
            .transform(CornersTranform(context, radius.toFloat()))


        Glide.with(context)
            .load(realUrl)
            .apply(options)
            .transition(DrawableTransitionOptions().crossFade())//显示动画（渐变）
            .into(imageView)
    }

    fun loadImgId(
        context: Context?,
        imageView: ImageView?,
        resId: Int,
        defaultImage: Int,
        errorImage: Int,
        radius: Int
    ) {
        // The resource id is used as given, since link rewriting only applies to string paths.
        if (context == null || imageView == null) return

        val options = RequestOptions()
            .priority(Priority.NORMAL)//设置优先级
            .placeholder(defaultImage)
            .error(errorImage)//加载失败显示图片
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存策略
            .centerCrop()
            .transform(CornersTranform(context, radius.toFloat()))


        Glide.with(context)
            .load(resId)
            .apply(options)
            .transition(DrawableTransitionOptions().crossFade())//显示动画（渐变）
            .into(imageView)
    }



    /**
     * 头像加载
     */
    fun loadCircle(
        context: Context?,
        imageView: ImageView?,
        url: String?
    ) {
        if(url == null) return
        if(context == null || imageView == null) return

        var realUrl: String = url
        //不规范https链接等处理
        if (!realUrl.startsWith("http") && !realUrl.startsWith("https")) {
            realUrl = "https://live.app.example/" + realUrl
        }


    // Both the placeholder and the error image fall back to default_img.
    loadCircle(context, imageView, realUrl, R.drawable.default_img, R.drawable.default_img)
    }

    //loadCircle方法调用
    fun loadCircle(
        context: Context?,
        imageView: ImageView?,
        url: String?,
        defaultImage: Int,
        errorImage: Int
    ) {

        // This overload does not rewrite relative links, so direct callers must pass an address
        // Glide can load.
        if (context == null || imageView == null || url == null) return
        val options = RequestOptions()
            .priority(Priority.NORMAL)//设置优先级
            .dontAnimate()
            .placeholder(defaultImage)
            .error(errorImage)//加载失败显示图片
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存策略
            .centerCrop()
            .transform(GlideCircleTransform(context))


        Glide.with(context)
            .load(url)
            .apply(options)
            .transition(DrawableTransitionOptions().crossFade())//显示动画（渐变）
            .into(imageView)
    }

    fun loadCircle(
        context: Context?,
        imageView: ImageView?,
        resId: Int
    ) {
        // Unlike the url overloads, no placeholder or error image is configured here.
        if (context == null || imageView == null) return
        val options = RequestOptions()
            .priority(Priority.NORMAL)//设置优先级
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存策略
            .centerCrop()
            .transform(GlideCircleTransform(context))


        Glide.with(context)
            .load(resId)
            .apply(options)
            .transition(DrawableTransitionOptions().crossFade())//显示动画（渐变）
            .into(imageView)
    }



}
