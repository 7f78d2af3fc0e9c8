package com.meldalor.top.impl.fon.ui.data

/** What the buttons of a discipline header in the top table show: a link to all its events, or its markets. */
enum class TopDisciplineHeaderButtonsMode {
    ALL_EVENTS,
    MARKETS
}
