/*
 * Reduces lineup data to the common info for the event screen, keeping its discipline ID and
 * treating a missing line type as UPCOMING.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.event.impl.ui.model.EventCommonInfo

internal object LineupToEventCommonInfo : (LineupData) -> EventCommonInfo {
    override fun invoke(lineupData: LineupData): EventCommonInfo {
        return EventCommonInfo(
            lineType = lineupData.lineType ?: LineType.UPCOMING,
            disciplineId = lineupData.disciplineId
        )
    }
}
