package com.meldalor.drawer.impl.ui.data

/** The in-app messages button of the side menu's header: selected when its screen is open, marked while messages are unread. */
data class InAppMessagesState(
    val isSelected: Boolean,
    val hasUnreadMessages: Boolean,
)
