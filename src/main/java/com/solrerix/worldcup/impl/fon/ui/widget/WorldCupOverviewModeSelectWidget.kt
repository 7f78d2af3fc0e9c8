/*
 * Builds a horizontally scrolling row of mode options and brings the selected one into view.
 * setViewObject clears the container and creates one item widget per entry. Each item's click is
 * routed to onItemSelectedListener, which is read at click time. After layout, the row scrolls so
 * that the selected child's left edge sits at the start.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.doOnPreDraw
import com.solrerix.worldcup.impl.fon.R

class WorldCupOverviewModeSelectWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.v_world_cup_overview_mode_select, this)
    }

    private var onItemSelectedListener: ((WorldCupOverviewModeSelectItemVO) -> Unit)? = null

    private val scrollView: HorizontalScrollView = findViewById(R.id.scroll)
    private val itemsContainer: LinearLayout = findViewById(R.id.items_container)

    fun setViewObject(viewObject: WorldCupOverviewModeSelectVO) {
        // If several items are flagged, indexOfLast picks the last one. It returns -1 when none is
        // selected, and then no scroll happens. For the items [A, B(selected), C] the index is 1.
        val selectedItemIndex = viewObject.items.indexOfLast(WorldCupOverviewModeSelectItemVO::isSelected)
        // Old children are removed first so that child indices match the new item list. The later
        // getChildAt call depends on that match.
        itemsContainer.removeAllViews()
        viewObject.items.map { item ->
            WorldCupOverviewModeSelectItemWidget(context).apply {
                setViewObject(item)
                setOnItemClickListener {
                    onItemSelectedListener?.invoke(it)
                }
            }
        }.forEach(itemsContainer::addView)
        if (selectedItemIndex >= 0) {
            // Scroll to the selected item once the items are laid out
            itemsContainer.doOnPreDraw {
                // The stored index maps directly to a child because the widgets were added in list
                // order. A child's left value is only valid after layout.
                val selectedView = itemsContainer.getChildAt(selectedItemIndex)
                scrollView.scrollTo(selectedView.left, 0)
            }
        }
    }

    fun setOnItemSelectedListener(onItemSelectedListener: ((WorldCupOverviewModeSelectItemVO) -> Unit)?) {
        this.onItemSelectedListener = onItemSelectedListener
    }

}
