/*
 * Collects the event IDs found in lineup data through the shared view model utility; as a set,
 * repeated IDs appear once.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.solrerix.domain.event.model.LineupData
import com.meldalor.event.impl.ui.internal.EventViewModelUtil

internal object LineupToEventIds : (LineupData) -> Set<Int> {
    override fun invoke(lineupData: LineupData): Set<Int> {
        return EventViewModelUtil.getAllEventIds(lineupData)
    }
}
