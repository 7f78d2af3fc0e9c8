package com.solrerix.ui.core.common.vo

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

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
        ImageViewCompat.setImageTintList(imageView, null)
        when (image) {
            is IImageVO.Url -> Glide.with(imageView.context).load(image.url)
                .let { request -> image.bitmapTransforms?.let { request.transform(it) } ?: request }
                .into(imageView)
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

    /** Loads the image file into the view. */
    fun into(imageView: ImageView, file: File) = into(imageView, IImageVO.PathResource(file))

    /**
     * Loads [image] at [width] x [height] pixels (Int.MIN_VALUE: its own size) and hands the drawable
     * to [onLoaded]; nothing happens when it cannot be loaded.
     */
    fun into(image: IImageVO, width: Int, height: Int, onLoaded: (Drawable) -> Unit) {
        val context = appContext ?: return
        when (image) {
            is IImageVO.Resource -> ContextCompat.getDrawable(context, image.resId)?.let(onLoaded)
            is IImageVO.Url, is IImageVO.PathResource -> Glide.with(context)
                .load(if (image is IImageVO.Url) image.url else (image as IImageVO.PathResource).file)
                .into(object : CustomTarget<Drawable>(width, height) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = onLoaded(resource)

                    override fun onLoadCleared(placeholder: Drawable?) = Unit
                })
            else -> Unit
        }
    }
}
