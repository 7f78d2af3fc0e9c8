/*
 * The init block inflates the item layout into this vertical layout, finds its icon, title and
 * marker views, reads both colours from the style with theme colours as fallbacks, and starts
 * inactive; acceptState fills the views from a TabbarItemVO while setActive recolours them.
 */
package com.meldalor.core.commons.ui.widget.tabbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meldalor.core.commons.R
import com.solrerix.ui.core.common.ext.getColorAttr

/**
 * One tab of [TabbarWidget]: icon over title, with a marker dot; the active tab takes the accent
 * colour, the others the secondary one (both can be set by the tab style).
 */
class TabbarItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val iconView: ImageView
    private val titleView: TextView
    private val markerView: View

    private val activeColor: Int
    private val inactiveColor: Int

    init {
        LayoutInflater.from(context).inflate(R.layout.v_tabbar_item, this, true)
        orientation = VERTICAL
        iconView = findViewById(R.id.tabbar_item_icon)
        titleView = findViewById(R.id.tabbar_item_title)
        markerView = findViewById(R.id.tabbar_item_marker)

        // Values come from the layout attributes first, then the default style attribute and style
        // resource.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TabbarItemWidget,
            defStyleAttr,
            defStyleRes
        )
        activeColor = typedArray.getColor(
            R.styleable.TabbarItemWidget_tiw_active_color,
            context.getColorAttr(R.attr.color_nav_primary_accent_tabbar)
        )
        inactiveColor = typedArray.getColor(
            R.styleable.TabbarItemWidget_tiw_inactive_color,
            context.getColorAttr(R.attr.color_nav_secondary)
        )
        // Follows the last getColor, since a recycled array must not be read again.
        typedArray.recycle()
        // Needs both colours and all three views, so it comes last in init.
        setActive(false)
    }

    fun acceptState(viewObject: TabbarItemVO) {
        viewObject.icon.into(iconView)
        titleView.text = viewObject.text.get(context)
        // GONE rather than INVISIBLE, so a hidden marker takes no layout space.
        markerView.visibility = if (viewObject.isMarkerVisible) View.VISIBLE else View.GONE
    }

    fun setActive(isActive: Boolean) {
        // Setting isSelected on this layout also marks its child views selected, for any
        // state-based drawables they use.
        isSelected = isActive
        val color = if (isActive) activeColor else inactiveColor
        // The icon is tinted rather than swapped, so one image serves both states.
        iconView.imageTintList = ColorStateList.valueOf(color)
        titleView.setTextColor(color)
    }
}
