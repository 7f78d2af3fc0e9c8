package com.meldalor.drawer.impl.ui.holder

/** The e-mail row's state: no address yet, an address to confirm, or a confirmed one. */
enum class DrawerEmailItemType {
    ADDING,
    CONFIRMING,
    NORMAL,
}
