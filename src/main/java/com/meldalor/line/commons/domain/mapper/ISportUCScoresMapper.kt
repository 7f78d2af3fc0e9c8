package com.meldalor.line.commons.domain.mapper

import com.meldalor.core.sportbook.api.event.EventScores
import com.meldalor.line.commons.domain.data.SportEvent

/** Scores of a line event, each compared with the previous snapshot of the same event. */
interface ISportUCScoresMapper {
    fun mapScores(newEvent: SportEvent, prevEvent: SportEvent?): EventScores
}
