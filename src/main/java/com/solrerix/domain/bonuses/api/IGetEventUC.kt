package com.solrerix.domain.bonuses.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.event.model.LineupData

/** An event's lineup (the event with its quotes), loaded once. */
interface IGetEventUC {
    suspend operator fun invoke(eventID: Int): FResult<LineupData>
}
