/*
 * Sealed choice between no team filter and a filter on one team's numeric ID.
 */
package com.solrerix.worldcup.impl.fon.ui.data

sealed class TeamFilterKind {

    object All : TeamFilterKind()

    data class ByTeam(
        val teamID: Int
    ) : TeamFilterKind()
}
