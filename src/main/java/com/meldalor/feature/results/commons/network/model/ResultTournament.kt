package com.meldalor.feature.results.commons.network.model

/** A tournament of the results, in its sport. */
data class ResultTournament(
    val id: Long = 0,
    val disciplineId: Long = 0,
    val name: String = "",
)
