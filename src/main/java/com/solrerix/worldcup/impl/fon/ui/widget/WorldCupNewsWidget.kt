/*
 * Shows the news items in one horizontally scrolling row. It rebuilds the row on each view object
 * and passes a tapped item to one shared listener.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/** The news row: one item per piece of news, side by side; a tap hands its item on. */
class WorldCupNewsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var onNewsItemClickListener: ((WorldCupNewsItemVO) -> Unit)? = null
    private val itemsContainer = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        addView(itemsContainer)
    }

    fun setViewObject(viewObject: WorldCupNewsVO) {
        // Cleared first so a rebind replaces the row instead of appending to it.
        itemsContainer.removeAllViews()
        // Only news items get a view; the dividers in the list are dropped.
        viewObject.items.filterIsInstance<WorldCupNewsItemVO>().forEach { item ->
            itemsContainer.addView(WorldCupNewsItemWidget(context).apply {
                setViewObject(item)
                // Reads the field at tap time, so a listener set after the items still applies.
                setOnItemClickListener { onNewsItemClickListener?.invoke(it) }
            })
        }
    }

    fun setOnNewsItemClickListener(listener: ((WorldCupNewsItemVO) -> Unit)?) {
        onNewsItemClickListener = listener
    }
}
