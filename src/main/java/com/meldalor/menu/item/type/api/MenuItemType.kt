package com.meldalor.menu.item.type.api

/**
 * The action item a screen's toolbar menu shows: bet settings, a deposit shortcut, or none.
 */
enum class MenuItemType {
    BET_SETTINGS_ITEM,
    DEPOSIT_ITEM,
    NO_ITEM
}
