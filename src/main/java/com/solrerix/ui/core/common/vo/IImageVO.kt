package com.solrerix.ui.core.common.vo

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import java.io.File
import java.io.Serializable

/**
 * An image for the screen: from the network, from the app's drawables or from a file.
 * ImageManager puts it into a view.
 */
interface IImageVO : Serializable {

    /** Shows the image in [imageView]: a drawable at once (with its tint), a URL or a file through Glide. */
    fun into(imageView: ImageView) {
        when (this) {
            is Resource -> {
                imageView.setImageResource(resId)
                ImageViewCompat.setImageTintList(imageView, tint?.let { ColorStateList.valueOf(it.get(imageView.context)) })
            }
            is Url -> Glide.with(imageView).load(url).into(imageView)
            is PathResource -> Glide.with(imageView).load(file).into(imageView)
        }
    }

    data class Url(val url: String) : IImageVO

    /** A drawable, tinted with [tint] when one is given. */
    data class Resource(@DrawableRes val resId: Int, val tint: IColorVO? = null) : IImageVO

    data class PathResource(val file: File) : IImageVO
}
