/*
 * Builds a vertical title-over-text note in code and recolours the title on every call.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView

/** The note above the self-exclusion periods: a title (red when alarmed) and its text. */
class SelfRestrictionInfoWidget(context: Context) : LinearLayout(context) {
    private val titleTv = TextView(context)
    private val contentTv = TextView(context)
    /**
     * Read before any recolouring, so a non-alarmed call restores the original colour list,
     * including any state-dependent colours.
     */
    private val defaultTitleColors = titleTv.textColors

    init {
        orientation = VERTICAL
        addView(titleTv)
        addView(contentTv)
    }

    fun setContent(title: String, content: String, isAlarmed: Boolean) {
        titleTv.text = title
        contentTv.text = content
        // Both branches set a colour, so a view reused after an alarmed call loses its red.
        if (isAlarmed) titleTv.setTextColor(Color.rgb(0xC6, 0x28, 0x28)) else titleTv.setTextColor(defaultTitleColors)
    }
}
