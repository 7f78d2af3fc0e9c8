package com.meldalor.core.sportbook.api.eventupdater

import com.meldalor.core.sportbook.api.timer.data.LiveTimer

/**
 * A live event's current clock and score, as the event updater last polled them.
 */
data class EventMisc(
    val timer: LiveTimer?,
    val score1: String?,
    val score2: String?
)
