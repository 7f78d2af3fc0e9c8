/*
 * Holds the same per-event data as the DTO, but with string scores and one LiveTimer in place of
 * three timer fields.
 */
package com.meldalor.core.sportbook.api.fullline.model

import com.meldalor.core.sportbook.api.timer.data.LiveTimer

data class FullLineEventMisc(
    val eventId: Int,
    val score1: String?,
    val score2: String?,
    val comment: String?,
    val timer: LiveTimer?
)
