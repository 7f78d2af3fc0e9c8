package com.meldalor.drawer.impl.ui.data

/** A row's place in its group (for the group's rounded corners and dividers). */
enum class DrawerItemPosition {
    FIRST,
    MIDDLE,
    LAST,
    SINGLE,
}
