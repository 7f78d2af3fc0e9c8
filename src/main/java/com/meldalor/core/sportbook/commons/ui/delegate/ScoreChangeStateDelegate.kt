/*
 * Keeps a screen's pending score changes in a relay that starts as an empty map and replays its
 * latest map to each new subscriber. Each update emits a new map and does not change the old one
 * in place.
 */
package com.meldalor.core.sportbook.commons.ui.delegate

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.sportbook.api.scorechange.CompositeScoreInfo

class ScoreChangeStateDelegate : IScoreChangeStateDelegate {

    override val rxScoreChanges: BehaviorRelay<Map<Int, CompositeScoreInfo>> = BehaviorRelay.createDefault(emptyMap())

    override fun updateAllEventsScoreChanges() {
        rxScoreChanges.accept(emptyMap())
    }

    override fun updateEventWithIdScoreChanges(eventId: Int) {
        // Removing an id that is not in the map emits a map equal to the last one, and subscribers
        // still get it because the relay does not drop repeats.
        rxScoreChanges.accept(rxScoreChanges.value.orEmpty() - eventId)
    }
}
