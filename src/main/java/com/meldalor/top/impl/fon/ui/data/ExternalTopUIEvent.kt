package com.meldalor.top.impl.fon.ui.data

import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.EventQuote

/** What the top screen's view model asks its screen to do: open an event, or put a quote in the bet slip. */
sealed class ExternalTopUIEvent {

    data class GoToEvent(val event: EventPrefetchInfo) : ExternalTopUIEvent()

    data class SelectQuote(val event: Event, val quote: EventQuote) : ExternalTopUIEvent()
}
