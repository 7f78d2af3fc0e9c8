package com.meldalor.event.api.domain.model.matchcenter

/** A statistic of a period with the teams' values (the second may be absent). */
data class StatData(
    val name: String,
    val value1: String,
    val value2: String?
)
