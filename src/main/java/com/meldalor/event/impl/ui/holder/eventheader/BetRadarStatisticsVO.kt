package com.meldalor.event.impl.ui.holder.eventheader

import com.meldalor.core.api.ui.vo.IViewObject

/** The bet-radar statistics page of the header carousel: a web page at [url]. */
data class BetRadarStatisticsVO(
    val id: String,
    val url: String
) : IViewObject
