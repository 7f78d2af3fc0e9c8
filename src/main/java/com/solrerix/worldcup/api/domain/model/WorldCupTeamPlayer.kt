/*
 * A line-up entry: shirt number, name, role, and whether the player is a reserve.
 */
package com.solrerix.worldcup.api.domain.model

data class WorldCupTeamPlayer(
    val number: Int,
    val name: String,
    val role: Role,
    val isReserve: Boolean,
) {
    enum class Role {
        GOALKEEPER,
        FULL_BACK,
        HALF_BACK,
        FORWARD,
        UNKNOWN,
    }
}
