/*
 * Converts dp and sp integer values to pixels using the system display density.
 */
package ru.zalvovik.mobile.designsystem.utils

import android.content.res.Resources

internal fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

internal fun Int.spToPx(): Float = this * Resources.getSystem().displayMetrics.scaledDensity
