package com.solrerix.ui.core.common.ext

import android.util.TypedValue
import android.view.View

/** Gives the view the theme's selectable item background (the touch ripple). */
fun View.setSelectableBackground() {
    val outValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    setBackgroundResource(outValue.resourceId)
}
