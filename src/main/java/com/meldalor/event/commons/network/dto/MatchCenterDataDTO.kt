package com.meldalor.event.commons.network.dto

/**
 * The line's match-centre statistics of an event (`ma/sportscast/stats`): the teams' kit colours,
 * the event's bound team, the statistics per period and a running time-out.
 */
class MatchCenterDataDTO(
    val kitColors: KitColorsDTO?,
    val event: EventDTO?,
    val periodsStats: List<PeriodStatsDTO> = emptyList(),
    val timeout: TimeoutDTO?
) {
    class KitColorsDTO(val kitTeam1: KitDTO?, val kitTeam2: KitDTO?)

    class KitDTO(val primary: String?)

    class EventDTO(val boundTeam: String?)

    /** A time-out: its length and its start, with the server's time (seconds). */
    class TimeoutDTO(val duration: Int?, val start_ts: Int?, val server_ts: Int?)
}
