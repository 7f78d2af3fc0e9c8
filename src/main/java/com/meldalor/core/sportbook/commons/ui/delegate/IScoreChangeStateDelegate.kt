package com.meldalor.core.sportbook.commons.ui.delegate

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.sportbook.api.scorechange.CompositeScoreInfo

/** A screen's score changes by event id; a shown change is dropped once its animation ended. */
interface IScoreChangeStateDelegate {
    val rxScoreChanges: BehaviorRelay<Map<Int, CompositeScoreInfo>>
    fun updateAllEventsScoreChanges()
    fun updateEventWithIdScoreChanges(eventId: Int)
}
