package com.meldalor.event.impl.ui.model

/** A page of the event screen's pager (markets, statistics, cyber-sport statistics), known by its id. */
sealed class EventPage {
    abstract val id: String
}
