/*
 * Shows one filter chip: setViewObject writes the title, the selected flag and a text color from
 * the item. The click handler reads the item stored at click time and forwards it only when its
 * filter type is PlayOff.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextColorAttr
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO

class WorldCupPlayOffFilterItemWidget : FrameLayout {

    private val filterTitle: TextView
    /**
     * Null until the first setViewObject; read by the click handler when a click happens, not when
     * the listener is set.
     */
    private var viewObject: WorldCupOverviewFilterItemVO? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, R.layout.v_world_cup_play_off_filter_item, this)
        filterTitle = findViewById(R.id.filter_item)
    }

    fun setViewObject(viewObject: WorldCupOverviewFilterItemVO) {
        this.viewObject = viewObject
        filterTitle.setText(viewObject.title)
        // Setting isSelected lets state-based resources in the layout follow the selection, while
        // the text color is set explicitly from a theme attribute for each state.
        filterTitle.isSelected = viewObject.isSelected
        if (viewObject.isSelected) {
            filterTitle.setTextColorAttr(R.attr.color_bg_button_content_100)
        } else {
            filterTitle.setTextColorAttr(R.attr.color_white_100)
        }
    }

    /**
     * A click before any setViewObject does nothing, because the is check fails when viewObject is
     * null; that same check is what makes the !! below hold. Passing null leaves a click handler
     * that forwards nothing.
     */
    fun setOnItemClickListener(onItemClickListener: ((filterItem: WorldCupOverviewFilterItemVO) -> Unit)?) {
        filterTitle.setOnClickListener {
            if (viewObject?.filterType is WorldCupOverviewFilterType.PlayOff) {
                if (onItemClickListener != null) onItemClickListener(viewObject!!)
            }
        }
    }

}
