/*
 * Shows one overview filter chip and reports taps on it. init inflates the layout before the
 * property initializer looks up the chip, so that lookup relies on declaration order.
 * setViewObject sets the chip's width, text, selected state and text colour from the item. It then
 * attaches a click handler that passes the bound item to onItemClickListener, which is read when
 * the tap happens.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextColorAttr
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.R

class WorldCupOverviewFilterItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.v_world_cup_overview_filter_item, this)
    }

    private var onItemClickListener: ((WorldCupOverviewFilterItemVO) -> Unit)? = null

    private val filterTitle: TextView = findViewById(R.id.filter_item)

    fun setViewObject(viewObject: WorldCupOverviewFilterItemVO) {
        // Play-off filters get a fixed width of 204 dp, converted to pixels. Every other filter
        // sizes to its text.
        val width = if (viewObject.filterType is WorldCupOverviewFilterType.PlayOff) {
            context.dip(204)
        } else {
            LayoutParams.WRAP_CONTENT
        }
        (filterTitle.layoutParams as LayoutParams).let { params ->
            params.width = width
            // Reassigning layoutParams makes the new width take effect. The cast throws unless the
            // chip's params are FrameLayout.LayoutParams.
            filterTitle.layoutParams = params
        }
        filterTitle.setText(viewObject.title)
        filterTitle.isSelected = viewObject.isSelected
        // The text colour is set by hand on each bind, together with the selected flag. A selected
        // chip uses the button content colour and any other chip uses white, so a reused chip
        // never keeps its old colour.
        if (viewObject.isSelected) {
            filterTitle.setTextColorAttr(R.attr.color_bg_button_content_100)
        } else {
            filterTitle.setTextColorAttr(R.attr.color_white_100)
        }
        filterTitle.setOnClickListener {
            onItemClickListener?.invoke(viewObject)
        }
    }

    fun setOnItemClickListener(onItemClickListener: ((WorldCupOverviewFilterItemVO) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

}
