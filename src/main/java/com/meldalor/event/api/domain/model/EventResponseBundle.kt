package com.meldalor.event.api.domain.model

import com.meldalor.core.sportbook.commons.network.linemobile.query.LineupResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LiveEventInfoResponse

/** The merged lineup packet of an event and its live info, kept to ask the next packet from. */
data class EventResponseBundle(
    val eventResponse: LineupResponse,
    val liveEventInfoResponse: LiveEventInfoResponse?,
)
