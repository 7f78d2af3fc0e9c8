package com.solrerix.ui.core.common.ext

import android.app.Activity
import android.util.DisplayMetrics

/** The size of the activity's display, in pixels. */
@Suppress("DEPRECATION")
fun Activity.getScreenDimensions(): DisplayMetrics =
    DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }
