package com.meldalor.superexpress.impl.fon.network.dto

/**
 * A game of the current draw as the server sends it (start time in seconds); odds: the bookmaker's
 * customers' shares of its outcomes, pool: the pool's.
 */
class TotoGameDTO(
    val name: String,
    val startTime: Long,
    val sportId: Int,
    val tournamentName: String,
    val team1: String,
    val team2: String,
    val odds: TotoPercentDTO,
    val pool: TotoPercentDTO
)

class TotoPercentDTO(val win1: Double, val draw: Double, val win2: Double)
