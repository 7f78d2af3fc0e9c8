package com.meldalor.drawer.impl.ui.holder

/** The e-mail notice in the drawer: add an e-mail, or confirm the one added. */
enum class DrawerEmailNotificationType {
    ADDING,
    CONFIRMING,
}
