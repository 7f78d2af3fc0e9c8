package com.meldalor.event.impl.ui.widget.statistics

import com.meldalor.core.api.ui.vo.IViewObject

/** The statistics page's content: the address of the event's statistics page. */
data class EventStatisticsVO(
    val url: String
) : IViewObject
