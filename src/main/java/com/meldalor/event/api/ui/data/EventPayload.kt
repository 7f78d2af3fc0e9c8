package com.meldalor.event.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/**
 * Opens the event page of [eventId] (or of its sub-event [subEventID]) on the line it is expected
 * on; [prefetchInfo] lets the header show before the lineup loads.
 */
@Parcelize
class EventPayload(
    val eventId: Int,
    val eventType: LineType? = null,
    val subEventID: Int? = null,
    val eventKind: String? = null,
    val subEventKindIds: Map<Int, Set<String>>? = null,
    val disciplineId: Int? = null,
    val liveFilterInfo: EventLiveFilterInfo? = null,
    val prefetchInfo: EventPrefetchInfo? = null,
) : BaseScreenPayload(ScreenKind.EVENT)
