/*
 * Turns a group of the tournament page, together with the page's teams, into the domain group,
 * along with the default group code it is given.
 */
package com.solrerix.worldcup.impl.fon.domain.mapper

import com.solrerix.worldcup.api.domain.model.WorldCupGroup
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupGroupData
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupTeamData

interface IWorldCupUCGroupStageMapper {
    fun mapGroup(group: WorldCupGroupData, defaultGroupCode: Int, teams: List<WorldCupTeamData>): WorldCupGroup
}
