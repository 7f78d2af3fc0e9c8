/*
 * An EventPage carrying a cyber-sport statistics view object under its page id.
 */
package com.meldalor.event.impl.ui.model

import com.meldalor.event.impl.ui.widget.statistics.EventStatisticsCyberSportVO

data class EventStatisticCyberSportPage(
    override val id: String,
    val eventStatisticsVO: EventStatisticsCyberSportVO
): EventPage()
