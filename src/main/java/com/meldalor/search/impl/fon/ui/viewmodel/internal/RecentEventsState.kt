/*
 * Tracks the recent-events list as either still loading or loaded with its events.
 */
package com.meldalor.search.impl.fon.ui.viewmodel.internal

import com.meldalor.search.impl.fon.ui.holder.EventVO

internal sealed class RecentEventsState {

    object Loading : RecentEventsState()

    data class Loaded(val events: List<EventVO>) : RecentEventsState()
}
