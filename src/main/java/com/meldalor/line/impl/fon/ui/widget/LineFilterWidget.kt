package com.meldalor.line.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.core.commons.ui.widget.callback.OnVisibilityChangedListener
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.commons.ui.filter.LineFilterFactory
import com.solrerix.ui.core.common.ext.dip

/**
 * The line's filter bar: the thumb ([filterView]) shows the chosen filter; a tap on it opens the
 * available filters in a row beside it, a tap on one chooses it (the thumb shows it and the
 * filter-selected callback gets it) and closes the row. The screen listens to the bar's visibility
 * to size the coupon bar.
 */
class LineFilterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val thumb = LineFilterThumb(context)
    private val optionsLine = LinearLayout(context).apply {
        orientation = HORIZONTAL
        visibility = View.GONE
    }

    /** The thumb: the view the screen keeps clear of the controls next to it. */
    val filterView: View get() = thumb

    private var selectedFilter: LineFilterFactory.Data? = null
    private var lineType: LineType? = null
    private var onFilterSelectedCallback: ((LineFilterFactory.Data?) -> Unit)? = null
    private var onVisibilityChangedListener: OnVisibilityChangedListener? = null

    init {
        orientation = HORIZONTAL
        addView(thumb, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(optionsLine, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        thumb.selectFilter(null, true)
        thumb.setOnClickListener {
            val open = optionsLine.visibility != View.VISIBLE
            optionsLine.visibility = if (open) View.VISIBLE else View.GONE
            // While the row is open the thumb shows the choice as not yet final.
            thumb.selectFilter(selectedFilter, !open)
        }
    }

    /** A new line type closes the row; its filters come with [updateAvailableFilters]. */
    fun setLineType(lineType: LineType) {
        if (this.lineType != lineType) {
            this.lineType = lineType
            closeOptions()
        }
    }

    fun setOnFilterSelectedCallback(callback: (LineFilterFactory.Data?) -> Unit) {
        onFilterSelectedCallback = callback
    }

    fun setOnThumbSizeChangedCallback(callback: (Int, Int) -> Unit) {
        thumb.setOnSizeChangedCallback(callback)
    }

    fun updateAvailableFilters(filters: List<LineFilterFactory.Data>) {
        optionsLine.removeAllViews()
        filters.forEach { filter ->
            optionsLine.addView(MaterialTextView(context).apply {
                setText(filter.nameResId)
                setPadding(dip(8), dip(4), dip(8), dip(4))
                setOnClickListener {
                    selectFilter(forceSelection = false, filter = filter)
                    onFilterSelectedCallback?.invoke(filter)
                }
            })
        }
    }

    /**
     * Shows [filter] on the thumb and closes the row; without [forceSelection] a filter that is
     * already shown is left as it is.
     */
    fun selectFilter(forceSelection: Boolean, filter: LineFilterFactory.Data?) {
        if (!forceSelection && filter == selectedFilter) {
            closeOptions()
            return
        }
        selectedFilter = filter
        closeOptions()
    }

    /**
     * [listener] is told each visibility change of this bar; with [triggerListenerImmediately] it
     * is told the current visibility at once as well.
     */
    fun setOnVisibilityChangedListener(
        listener: OnVisibilityChangedListener?,
        triggerListenerImmediately: Boolean = false,
    ) {
        onVisibilityChangedListener = listener
        if (triggerListenerImmediately) listener?.onVisibilityChanged(this, visibility)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView === this) onVisibilityChangedListener?.onVisibilityChanged(this, visibility)
    }

    private fun closeOptions() {
        optionsLine.visibility = View.GONE
        thumb.selectFilter(selectedFilter, true)
    }
}
