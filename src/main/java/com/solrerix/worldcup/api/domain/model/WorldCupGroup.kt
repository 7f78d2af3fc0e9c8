/*
 * Plain value pairing a group's two codes and caption with its teams.
 */
package com.solrerix.worldcup.api.domain.model

data class WorldCupGroup(
    val defaultGroupCode: Int,
    val groupCode: Int,
    val groupCaption: String,
    val teams: List<WorldCupTeam>
)
