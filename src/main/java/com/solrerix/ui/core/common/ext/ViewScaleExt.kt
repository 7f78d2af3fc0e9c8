package com.solrerix.ui.core.common.ext

import android.view.View

/** Scales the view by the same factor on both axes. */
fun View.setScaleXY(scale: Float) {
    scaleX = scale
    scaleY = scale
}
