/*
 * Rebuilds one text view per period on each state, spaced in a horizontal row, and reports the
 * tapped period's data.
 */
package com.meldalor.event.impl.ui.widget.eventheader.metainfo

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.event.api.domain.model.StatsPeriodPickerItem
import com.meldalor.event.api.domain.model.matchcenter.PeriodStatsData

/**
 * The periods of the statistics panel in a row, the chosen one selected; a click on a period
 * tells the listener.
 */
class EventStatsPeriodPickerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onPeriodClickListener: ((PeriodStatsData) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setOnPeriodClickListener(listener: (PeriodStatsData) -> Unit) {
        onPeriodClickListener = listener
    }

    fun acceptState(items: List<StatsPeriodPickerItem>) {
        // Old views are removed first, so the row matches the last list; an empty list leaves it
        // empty.
        removeAllViews()
        items.forEach { item ->
            addView(MaterialTextView(context).apply {
                text = item.statsPeriodData.name
                isSelected = item.isSelected
                // The listener is read at tap time, so one set after acceptState still receives
                // taps; with none set, a tap is ignored.
                setOnClickListener { onPeriodClickListener?.invoke(item.statsPeriodData) }
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                // An 8 dp end margin in pixels, truncated: density 3.0 gives 24.
                marginEnd = (8 * resources.displayMetrics.density).toInt()
            })
        }
    }
}
