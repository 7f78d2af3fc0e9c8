package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.ui.model.EventStatsMetaInfo

/** The statistics page of the header carousel of a live event. */
data class EventStatsVO(
    val metaInfo: EventStatsMetaInfo
) : IViewObject
