package com.solrerix.ui.core.common.vo

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.io.File
import java.io.Serializable

/**
 * An image for the screen: from the network, from the app's drawables or from a file.
 * ImageManager puts it into a view.
 */
interface IImageVO : Serializable {

    /** Shows this image in the view. */
    fun into(imageView: ImageView) = ImageManager.into(imageView, this)

    /**
     * A network image, drawn through [bitmapTransforms] when given (not kept when serialized), with
     * [placeholder] shown while it loads and [fallback] when it cannot be loaded.
     */
    data class Url(
        val url: String,
        @Transient val bitmapTransforms: BitmapTransformation? = null,
        val placeholder: IImageVO? = null,
        val fallback: IImageVO? = null,
    ) : IImageVO

    /** A drawable, tinted with [tint] when one is given. */
    data class Resource(@DrawableRes val resId: Int, val tint: IColorVO? = null) : IImageVO

    data class PathResource(val file: File) : IImageVO
}
