/*
 * Builds the free-bet dialog text on demand from a Context, so the three strings are looked up
 * again each time get runs.
 */
package com.meldalor.top.impl.fon.ui.data

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import androidx.annotation.StringRes
import com.solrerix.ui.core.common.vo.ICharSequenceVO

/**
 * The free-bet dialog's message: its three string resources as a bulleted list, one per line.
 */
data class FreeBetInformationMessage(
    @StringRes private val line1: Int,
    @StringRes private val line2: Int,
    @StringRes private val line3: Int,
) : ICharSequenceVO {

    override fun get(context: Context): CharSequence {
        val text = SpannableStringBuilder()
        listOf(line1, line2, line3).forEachIndexed { index, line ->
            if (index > 0) text.append('\n')
            val start = text.length
            text.append(context.getString(line))
            // The span runs from the start of the line just added to the current end, so it
            // bullets only that line. EXCLUSIVE_EXCLUSIVE keeps later appends out of it.
            text.setSpan(BulletSpan(BULLET_GAP_PX), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    private companion object {
        const val BULLET_GAP_PX = 16
    }
}
