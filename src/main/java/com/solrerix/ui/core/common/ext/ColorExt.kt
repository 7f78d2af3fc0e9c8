package com.solrerix.ui.core.common.ext

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/** The even mix of two colours (each channel half-way, alpha included). */
@ColorInt
fun blendWith(@ColorInt first: Int, @ColorInt second: Int): Int = ColorUtils.blendARGB(first, second, 0.5f)
