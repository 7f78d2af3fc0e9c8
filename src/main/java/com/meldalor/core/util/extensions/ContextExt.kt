/*
 * Computes the screen size in pixels for a Context. The height is derived from the usable and real
 * display heights, corrected by the status bar and navigation bar heights, which are read from
 * system dimension resources and are 0 when a resource is missing.
 */
package com.meldalor.core.util.extensions

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * The width comes from the usable metrics. getRealMetrics then overwrites the same DisplayMetrics
 * object, so width and displayHeight must be read before that call.
 */
val Context.displayDimensions: Point get() {
    val displayMetrics = DisplayMetrics()
    with(getSystemService(Context.WINDOW_SERVICE) as WindowManager) {
        this.defaultDisplay.run {
            getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val displayHeight = displayMetrics.heightPixels
            getRealMetrics(displayMetrics)
            val realHeight = displayMetrics.heightPixels
            val statusBarHeight = getStatusBarHeight()
            val navigationBarHeight = getNavigationBarHeight()
            // Difference between the real and the usable height tells whether the navigation bar is included
            val diff = realHeight - displayHeight
            // Example: real height 2340, usable 2214, status bar 63 and navigation bar 126 give a
            // diff of 126, so the height is 2214 - 63 + 126 = 2277. A diff of 0 gives 2151. When
            // the navigation bar height is 0, a zero diff matches the first branch.
            val height = when (diff) {
                0 -> displayHeight - statusBarHeight
                navigationBarHeight -> displayHeight - statusBarHeight + navigationBarHeight
                else -> displayHeight
            }
            return Point(width, height)
        }
    }
}

fun Context.getStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else 0
}

fun Context.getNavigationBarHeight(): Int {
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else 0
}
