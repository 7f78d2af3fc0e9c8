/*
 * Lays the filter chips out in one horizontally scrolling row with no scrollbar. It rebuilds the
 * chips from each view object and forwards a tapped chip's item to one listener.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/** A scrolling row of the filter's chips; a tap on a chip goes to the item selected listener. */
class WorldCupOverviewFilterWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val items = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    private var onItemSelectedListener: ((WorldCupOverviewFilterItemVO) -> Unit)? = null

    init {
        isHorizontalScrollBarEnabled = false
        // The row container is the scroll view's only child, which a HorizontalScrollView
        // requires.
        addView(items)
    }

    fun setViewObject(viewObject: WorldCupOverviewFilterVO) {
        // Cleared so that each bind replaces the chips.
        items.removeAllViews()
        // Spacer items are skipped; only chip items become views.
        viewObject.items.filterIsInstance<WorldCupOverviewFilterItemVO>().forEach { item ->
            items.addView(WorldCupOverviewFilterItemWidget(context).apply {
                setViewObject(item)
                setOnItemClickListener { onItemSelectedListener?.invoke(it) }
            })
        }
    }

    fun setOnItemSelectedListener(onItemSelectedListener: ((WorldCupOverviewFilterItemVO) -> Unit)?) {
        this.onItemSelectedListener = onItemSelectedListener
    }
}
