/*
 * Clears and refills a vertical column with one text view per stat on every state.
 */
package com.meldalor.event.impl.ui.widget.eventheader.metainfo

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.event.api.ui.model.StatItem

/**
 * The statistics panel over a translation: one line per stat, its value and its name.
 */
class EventStatsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    fun acceptState(items: List<StatItem>) {
        removeAllViews()
        items.forEach { item ->
            addView(MaterialTextView(context).apply {
                // Value first, then the name after one space: value 7 and name "Corners" read "7
                // Corners".
                text = "${item.value} ${item.name.get(context)}"
            })
        }
    }
}
