package com.meldalor.event.commons.network.dto

/** A statistic with the teams' values (the second may be absent). */
class StatsDTO(
    val name: String,
    val statsValue: StatsValueDTO
) {
    class StatsValueDTO(val value1: String, val value2: String?)
}
