/*
 * Holds the live-state block of an event as a serializable value: timer fields, a nested score
 * grid, and the current and previous extra events that LineEventDTO reads for overtime comments.
 */
package com.meldalor.core.sportbook.commons.network.linemobile.dto.line

import com.meldalor.core.sportbook.commons.network.linemobile.dto.ExtraEventDTO
import com.meldalor.core.sportbook.commons.network.linemobile.dto.ScoreDTO
import java.io.Serializable

class LiveEventInfoDTO(
        val timer: String?,
        val timerSeconds: Int?,
        val timerDirection: Int?,
        val timerTimestampMsec: Long?,
        val scores: List<List<ScoreDTO?>?>?,
        val extraEvent: ExtraEventDTO?,
        val prevExtraEvents: List<ExtraEventDTO>?
) : Serializable
