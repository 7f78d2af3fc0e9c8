/*
 * Two code-built rows of the bet type filter screen: a padded heading and a checkable type row.
 * Each takes its view object through setViewObject. The type row gets its tap through
 * setOnFilterClickListener, which passes the row's filter item to the listener.
 */
package com.solrerix.bets.impl.ui.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckedTextView
import android.widget.TextView
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO

/** The filter screen's heading. */
class BetTypeFilterHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {

    init {
        // 16dp turned into pixels. At density 2.0 this gives 32 px at the sides and 16 px at the
        // top and bottom.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    fun setViewObject(viewObject: BetTypeFilterHeaderVO) {
        text = viewObject.title.get(context)
    }
}

/** A bet type row of the filter screen: checked when chosen; a tap picks its type. */
class BetTypeFilterSingleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CheckedTextView(context, attrs) {

    init {
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setViewObject(viewObject: BetTypeFilterSingleVO) {
        text = viewObject.title.get(context)
        isChecked = viewObject.isSelected
    }

    fun setOnFilterClickListener(viewObject: BetTypeFilterSingleVO?, listener: ((BetTypeFilterVO) -> Unit)?) {
        // A missing view object or listener clears the click, so a reused row keeps no earlier
        // callback.
        if (viewObject == null || listener == null) setOnClickListener(null)
        else setOnClickListener { listener(viewObject.item) }
    }
}
