package com.meldalor.core.sportbook.commons.network.linemobile.dto.event

/** The live state of one event of the lineup: score, comment and timer. */
class EventMiscDTO(
    val id: Int,
    val liveDelay: Int?,
    val score1: Int?,
    val score2: Int?,
    val comment: String?,
    val dontShowScore: Boolean,
    val timerSeconds: Int?,
    val timerDirection: Int?,
    val timerUpdateTimestampMsec: Long?
)
