package ru.zalvovik.mobile.paymentsdk.internal

import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Loads the SDK's remote icons (banks, mobile operators, cards) into image views: [placeHolderResId]
 * (if any) shows while loading and when [src] is missing or fails; [shouldApplyCircleCrop] crops to a circle.
 */
internal interface ImageLoader {

    fun load(src: String?, @DrawableRes placeHolderResId: Int?, shouldApplyCircleCrop: Boolean = false, target: ImageView)

    /** Cancels a pending load into [target] and clears it. */
    fun clear(target: ImageView)
}
