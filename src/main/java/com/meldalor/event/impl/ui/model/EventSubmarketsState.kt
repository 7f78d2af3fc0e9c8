package com.meldalor.event.impl.ui.model

/** The selected page's submarket anchors: hidden when it has none, else the anchors and the current one. */
sealed class EventSubmarketsState {
    object Hidden : EventSubmarketsState()

    data class Data(
        val items: List<EventSubmarketPosition>,
        val selectedId: String?
    ) : EventSubmarketsState()
}
