/*
 * Holds one play-off event's type, time, scores, optional line type and stage, and derives whether
 * it is live from the line type alone.
 */
package com.solrerix.worldcup.api.domain.model

import com.meldalor.core.sportbook.api.event.EventScores
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.LineType

data class WorldCupPlayOffStandingEvent(
    val eventID: Int?,
    val eventType: EventType.FullTeamEvent,
    val eventTime: EventTime,
    val eventScores: EventScores,
    val lineType: LineType?,
    val stageKind: WorldCupStageKind,
    val stageName: String
) {
    /**
     * A null lineType gives false, so events with no line are never live.
     */
    fun isLive(): Boolean = lineType == LineType.LIVE
}
