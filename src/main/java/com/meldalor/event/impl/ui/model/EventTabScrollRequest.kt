package com.meldalor.event.impl.ui.model

/**
 * Scroll request of the tab strip to a tab by index; smooth chooses whether the move is smooth.
 */
data class EventTabScrollRequest(val index: Int, val smooth: Boolean)
