package com.meldalor.event.api.domain.model

import com.solrerix.domain.event.model.LineupData

/** The raw packet bundle together with the lineup mapped from it. */
data class EventDataBundle(
    val eventResponseBundle: EventResponseBundle,
    val eventData: LineupData,
)
