package com.meldalor.event.api.ui.model

import com.meldalor.event.api.ui.state.EventLiveMetaHeaderState
import com.meldalor.event.api.ui.state.EventStatsState

/** The score line and statistics panel of the statistics page of the header carousel. */
data class EventStatsMetaInfo(
    val metaHeaderState: EventLiveMetaHeaderState,
    val statsState: EventStatsState
)
