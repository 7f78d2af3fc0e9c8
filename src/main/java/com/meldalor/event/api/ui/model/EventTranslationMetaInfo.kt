package com.meldalor.event.api.ui.model

import com.meldalor.event.api.ui.state.EventLiveMetaHeaderState
import com.meldalor.event.api.ui.state.EventStatsState

/** What a translation shows over the video: the score line, the statistics panel, the mute state. */
data class EventTranslationMetaInfo(
    val metaHeaderState: EventLiveMetaHeaderState,
    val statsState: EventStatsState,
    val isTranslationMute: Boolean
)
