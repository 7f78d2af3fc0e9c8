package com.meldalor.core.sportbook.api.event

/** The live timer of an event: its text, its value in milliseconds and which way it runs. */
data class LiveEventInfo(
    val timer: String?,
    val timerInMilliseconds: Int?,
    val timerDirection: TimerDirection?,
)
