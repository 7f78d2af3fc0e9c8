/*
 * Shows one option of the overview mode selector. setViewObject puts the item's title on the text
 * view and copies the item's selected flag onto it. It also attaches a click handler that passes
 * the bound item to onItemClickListener, which is read at tap time. Unlike the filter chip, this
 * widget sets no width or colour.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.worldcup.impl.fon.R

class WorldCupOverviewModeSelectItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.v_world_cup_overview_mode_select_item, this)
    }

    private var onItemClickListener: ((WorldCupOverviewModeSelectItemVO) -> Unit)? = null

    private val text: TextView = findViewById(R.id.text)

    fun setViewObject(viewObject: WorldCupOverviewModeSelectItemVO) {
        text.setText(viewObject.title)
        text.isSelected = viewObject.isSelected
        // The handler is on the text view, not on the widget, so only taps that land on the text
        // are reported.
        text.setOnClickListener {
            onItemClickListener?.invoke(viewObject)
        }
    }

    fun setOnItemClickListener(onItemClickListener: ((WorldCupOverviewModeSelectItemVO) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

}
