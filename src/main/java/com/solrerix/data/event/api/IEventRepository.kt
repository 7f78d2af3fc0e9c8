package com.solrerix.data.event.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.event.model.LineupData

/** The line's events for the newer (coroutine) screens. */
interface IEventRepository {
    suspend fun getEvent(eventID: Int): FResult<LineupData>
}
