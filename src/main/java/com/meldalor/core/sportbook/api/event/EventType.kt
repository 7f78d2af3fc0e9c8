/*
 * Describes whom an event involves, either one team or a pair of teams. Both cases must override
 * the shared abstract name, prefix, period comment and not-match flag. Code can therefore read
 * these four values from any EventType without checking which case it holds. Both cases are data
 * classes, so equality, hashCode and copy are built from every constructor value.
 */
package com.meldalor.core.sportbook.api.event

import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.logo.data.TeamLogo

sealed class EventType {
    abstract val eventName: String
    abstract val namePrefix: String?
    abstract val periodComment: String?
    abstract val isNotMatch: Boolean

    /**
     * Carries a single team's id, together with a logo and flag data that are all nullable.
     */
    data class SingleTeamEvent(
        val teamID: Int,
        val teamLogo: TeamLogo?,
        val teamCountryFlag: CountryFlag?,
        val teamUseRegionFlag: Boolean?,
        val teamRegionId: Int?,
        override val eventName: String,
        override val namePrefix: String?,
        override val isNotMatch: Boolean,
        override val periodComment: String?
    ) : EventType()

    /**
     * Team fields come in numbered pairs for team 1 and team 2; servingTeam is nullable.
     */
    data class FullTeamEvent(
        val team1Id: Int,
        val team2Id: Int,
        val team1Name: String,
        val team2Name: String,
        val team1Logo: TeamLogo?,
        val team2Logo: TeamLogo?,
        val team1UseRegionFlag: Boolean?,
        val team2UseRegionFlag: Boolean?,
        val team1CountryFlag: CountryFlag?,
        val team2CountryFlag: CountryFlag?,
        val servingTeam: ServingTeam?,
        override val eventName: String,
        override val namePrefix: String?,
        override val isNotMatch: Boolean,
        override val periodComment: String?
    ) : EventType()
}
