package com.meldalor.event.api.domain.model.matchcenter

/** The match centre's data of an event as the header shows it: kit colours, scores, statistics per period, time-out. */
data class MatchCenterData(
    val kitColors1: String?,
    val kitColors2: String?,
    val scoreSpecial: String?,
    val scoreHome: String?,
    val scoreVisitors: String?,
    val disciplineID: Int,
    val periodStats: Map<PeriodStatsData, List<StatData>>,
    val timeout: MatchCenterTimeoutData
)
