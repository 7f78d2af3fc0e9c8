package com.solrerix.worldcup.impl.fon.ui.data

/** The world cup screen's toolbar: the overview's, or the outcomes and events table's once its header is stuck. */
enum class WorldCupToolbarState {
    OVERVIEW,
    OUTCOMES_AND_EVENTS,
}
