package com.solrerix.ui.core.common.ext

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import androidx.annotation.StyleRes

/** This text in the text appearance [style] (its size, colour and font), to be appended to longer text. */
fun CharSequence.style(@StyleRes style: Int, context: Context): CharSequence =
    SpannableString(this).apply {
        setSpan(TextAppearanceSpan(context, style), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
