package com.meldalor.drawer.impl.ui.data

import androidx.annotation.DrawableRes
import com.meldalor.drawer.impl.R

/** A row's place in its group (for the group's rounded corners and dividers). */
enum class DrawerItemPosition {
    FIRST,
    MIDDLE,
    LAST,
    SINGLE;

    /** The row's background: rounded where the group starts or ends, highlighted when selected. */
    @DrawableRes
    fun getBackground(isSelected: Boolean): Int = when (this) {
        FIRST -> if (isSelected) R.drawable.bg_drawer_item_first_selected else R.drawable.bg_drawer_item_first
        MIDDLE -> if (isSelected) R.drawable.bg_drawer_item_middle_selected else R.drawable.bg_drawer_item_middle
        LAST -> if (isSelected) R.drawable.bg_drawer_item_last_selected else R.drawable.bg_drawer_item_last
        SINGLE -> if (isSelected) R.drawable.bg_drawer_item_single_selected else R.drawable.bg_drawer_item_single
    }
}
