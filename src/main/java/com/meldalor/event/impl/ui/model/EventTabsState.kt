package com.meldalor.event.impl.ui.model

/** The event page's tab strip: hidden until the pages are known, then one tab per page. */
sealed class EventTabsState {
    object Hidden : EventTabsState()

    data class Data(
        val tabs: List<Tab>,
        val selectedTabId: String,
        val tabScrollRequest: EventTabScrollRequest?
    ) : EventTabsState()

    data class Tab(val id: String, val title: String)
}
