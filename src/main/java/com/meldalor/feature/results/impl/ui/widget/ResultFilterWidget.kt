package com.meldalor.feature.results.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.meldalor.feature.results.impl.R

/** The results screen's filter button: its text tells whether a filter is applied. */
internal class ResultFilterWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        updateState(isFilterApplied = false)
    }

    fun updateState(isFilterApplied: Boolean) {
        setText(if (isFilterApplied) R.string.results_filter_applied else R.string.section_filters)
    }
}
