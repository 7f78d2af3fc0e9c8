/*
 * The name given to the tournament table's group competitions.
 */
package com.solrerix.worldcup.api.domain.model

data class WorldCupCompetitions(
    val name: String,
)
