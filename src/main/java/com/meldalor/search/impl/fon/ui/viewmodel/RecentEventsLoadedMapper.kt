/*
 * Wraps a list of event view objects in the Loaded recent-events state; an empty list still
 * produces Loaded.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.search.impl.fon.ui.holder.EventVO
import com.meldalor.search.impl.fon.ui.viewmodel.internal.RecentEventsState

internal object RecentEventsLoadedMapper : (List<EventVO>) -> RecentEventsState {
    override fun invoke(recentEvents: List<EventVO>) = RecentEventsState.Loaded(recentEvents)
}
