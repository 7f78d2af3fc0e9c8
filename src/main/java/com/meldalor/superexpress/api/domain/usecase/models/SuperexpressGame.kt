package com.meldalor.superexpress.api.domain.usecase.models

/**
 * One game of a draw; id is its position in the draw. percentFon: how the bookmaker's customers
 * picked its outcomes, percentPool: the pool's shares.
 */
class SuperexpressGame(
    val id: Int,
    val name: String,
    val startTimeInMillis: Long,
    val sportId: Int,
    val sportTournament: String,
    val team1: String,
    val team2: String,
    val percentFon: SuperexpressPercent,
    val percentPool: SuperexpressPercent
) {
    val bookmakersPercent: SuperexpressPercent get() = percentFon
    val pool: SuperexpressPercent get() = percentPool
}
