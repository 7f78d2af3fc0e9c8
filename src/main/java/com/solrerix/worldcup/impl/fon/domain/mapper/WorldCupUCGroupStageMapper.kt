package com.solrerix.worldcup.impl.fon.domain.mapper

import com.solrerix.worldcup.api.domain.model.WorldCupGroup
import com.solrerix.worldcup.api.domain.model.WorldCupTeam
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupGroupData
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupTeamData
import javax.inject.Inject

/** A group with its teams in the page's order; a team the page does not describe has no flag. */
internal class WorldCupUCGroupStageMapper @Inject constructor() : IWorldCupUCGroupStageMapper {
    override fun mapGroup(group: WorldCupGroupData, defaultGroupCode: Int, teams: List<WorldCupTeamData>) = WorldCupGroup(
        defaultGroupCode = defaultGroupCode,
        groupCode = group.groupCode,
        groupCaption = group.caption,
        teams = group.teamIds.map { teamId -> WorldCupTeam(teamId, teams.firstOrNull { it.teamId == teamId }?.countryFlag) },
    )
}
