package com.solrerix.ui.core.common.ext

import android.content.Context
import android.util.TypedValue
import android.view.View

/** The theme's action bar height in pixels, or null when the theme sets none. */
fun Context.getToolbarHeight(): Int? {
    val value = TypedValue()
    return if (theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
        TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
    } else {
        null
    }
}

/** Gives the view the theme's action bar item background (the borderless selectable ripple). */
fun View.setSelectableActionBarItemBackground() {
    val value = TypedValue()
    if (context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)) {
        setBackgroundResource(value.resourceId)
    }
}
