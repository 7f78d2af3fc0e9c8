package com.solrerix.ui.core.common.ext

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** The colour that the theme attribute [attrRes] holds. */
@ColorInt
fun Context.getColorAttr(@AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attrRes, typedValue, true)
    return if (typedValue.resourceId != 0) {
        ContextCompat.getColor(this, typedValue.resourceId)
    } else {
        typedValue.data
    }
}

@ColorInt
@JvmName("getColorAttrOf")
fun getColorAttr(context: Context, @AttrRes attrRes: Int): Int = context.getColorAttr(attrRes)

fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)

fun Context.getDrawableOrThrow(@DrawableRes resId: Int): Drawable =
    ContextCompat.getDrawable(this, resId) ?: throw Resources.NotFoundException("Drawable $resId not found")

/** The height of the status bar in pixels, 0 when the system names none. */
fun getStatusBarHeight(resources: Resources): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

fun Context.getStatusBarHeight(): Int = getStatusBarHeight(resources)

val Context.statusBarHeight: Int
    @JvmName("statusBarHeightOf")
    get() = getStatusBarHeight(resources)

fun Context.isInPortraitMode(): Boolean =
    resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
