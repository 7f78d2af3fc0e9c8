package com.meldalor.drawer.impl.ui.data

/** How a drawer row looks and opens: a primary section, a secondary link, settings or an alert. */
enum class DrawerMenuItemType {
    PRIMARY,
    SECONDARY,
    SETTINGS,
    ALERT,
}
