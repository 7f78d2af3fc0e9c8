package com.solrerix.ui.core.common.vo

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide

/**
 * Puts images into views: network and file images through Glide, drawables directly (tinted when
 * the image asks for it).
 */
object ImageManager {

    private var appContext: Context? = null

    /** Keeps the application context (for trimming) and sets up Glide before the first image is loaded. */
    fun initialize(context: Context) {
        appContext = context.applicationContext
        Glide.get(context)
    }

    /** Passes the system's memory-pressure level on to Glide's caches. */
    fun onTrimMemory(level: Int) {
        appContext?.let { Glide.get(it).trimMemory(level) }
    }

    fun into(imageView: ImageView, image: IImageVO) {
        when (image) {
            is IImageVO.Url -> Glide.with(imageView.context).load(image.url).into(imageView)
            is IImageVO.PathResource -> Glide.with(imageView.context).load(image.file).into(imageView)
            is IImageVO.Resource -> {
                Glide.with(imageView.context).clear(imageView)
                imageView.setImageResource(image.resId)
                ImageViewCompat.setImageTintList(
                    imageView,
                    image.tint?.let { ColorStateList.valueOf(it.get(imageView.context)) }
                )
            }
            else -> Glide.with(imageView.context).clear(imageView)
        }
    }
}
