/*
 * Reads optional styled attributes from a TypedArray, returning null when the attribute is absent
 * instead of a default value.
 */
package ru.zalvovik.mobile.designsystem.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources

internal fun TypedArray.getColorOrNull(
    index: Int
) = when {
    // The black default is not used here, because hasValue has already confirmed that a value
    // exists.
    this.hasValue(index) -> getColor(index, Color.BLACK)
    else -> null
}

internal fun TypedArray.getIntOrNull(
    index: Int
) = when {
    this.hasValue(index) -> getInt(index, 0)
    else -> null
}

internal fun TypedArray.getDrawableCompat(
    index: Int,
    context: Context
): Drawable? {
    val drawableResId = getResourceId(index, 0)
    return when {
        // A resource id of 0 means no resource was set, so it maps to null.
        drawableResId != 0 -> AppCompatResources.getDrawable(context, drawableResId)
        else -> null
    }
}
