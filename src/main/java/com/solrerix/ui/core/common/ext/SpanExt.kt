package com.solrerix.ui.core.common.ext

import android.text.SpannableString
import androidx.annotation.ColorInt
import com.solrerix.ui.core.common.spanmanager.ColorSpan
import com.solrerix.ui.core.common.spanmanager.SpanManager

/** This text in [color]. */
fun CharSequence.color(@ColorInt color: Int): SpannableString = SpanManager.getSpannedText(ColorSpan(this, color))
