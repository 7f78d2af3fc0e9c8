/*
 * A horizontally scrolling row of filter labels, inflated from a layout, with a thumb view kept in
 * step. updateAvailableFilters rebuilds the labels. selectFilter updates the thumb and the labels.
 * A label tap selects its filter as final, then calls the selected callback. Touches on the scroll
 * view report idle false on press and idle true on release or cancel.
 */
package com.solrerix.bets.impl.ui.widget.main

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.solrerix.bets.impl.R
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO

/**
 * The bet type filter as a slider (a few types): the thumb shows the chosen type's icon and the
 * row beside it the types; picking one reports it. While the row is dragged it is not idle.
 */
class BettingHistorySliderFilterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val filterView: HorizontalScrollView
    val filterThumb: BettingHistoryFilterThumb
    private val filtersLl: LinearLayout

    private var filters: List<BetTypeFilterVO> = emptyList()
    private var selectedFilter: BetTypeFilterVO = BetTypeFilterVO.All
    private var onFilterSelected: (BetTypeFilterVO) -> Unit = {}
    private var onFilterIdleChanged: (Boolean) -> Unit = {}

    init {
        inflate(context, R.layout.v_betting_history_slider_filter, this)
        filterView = findViewById(R.id.filter_view)
        filterThumb = findViewById(R.id.filter_thumb)
        filtersLl = findViewById(R.id.filters_ll)
        setUpIdleTracking()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpIdleTracking() {
        filterView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> onFilterIdleChanged(false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onFilterIdleChanged(true)
            }
            // Returning false leaves the event to the scroll view, so dragging still scrolls.
            false
        }
    }

    fun updateAvailableFilters(filters: List<BetTypeFilterVO>) {
        // An equal list keeps the current labels and their listeners.
        if (this.filters == filters) return
        this.filters = filters
        filtersLl.removeAllViews()
        filters.forEach { filter ->
            filtersLl.addView(TextView(context).apply {
                text = filter.filterName.get(context)
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding / 2, padding, padding / 2)
                setOnClickListener {
                    // The selection is applied before the callback, so the callback sees the
                    // widget already updated.
                    selectFilter(filter, true)
                    onFilterSelected(filter)
                }
            })
        }
        // Rebuilt labels carry no selected state, so this marks the held filter's label. If that
        // filter is not in the new list, no label is marked.
        markSelected()
    }

    fun selectFilter(filter: BetTypeFilterVO, isFinal: Boolean) {
        selectedFilter = filter
        filterThumb.selectFilter(filter, isFinal)
        markSelected()
    }

    fun setOnFilterSelectedCallback(callback: (BetTypeFilterVO) -> Unit) {
        onFilterSelected = callback
    }

    fun setOnFilterIdleChanged(callback: (Boolean) -> Unit) {
        onFilterIdleChanged = callback
    }

    /**
     * Labels are matched to filters by index because they were added in list order. The null-safe
     * call skips an index that has no child.
     */
    private fun markSelected() {
        filters.forEachIndexed { index, filter ->
            filtersLl.getChildAt(index)?.isSelected = filter == selectedFilter
        }
    }
}
