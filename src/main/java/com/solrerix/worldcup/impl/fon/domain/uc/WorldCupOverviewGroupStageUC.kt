package com.solrerix.worldcup.impl.fon.domain.uc

import com.solrerix.worldcup.api.domain.model.WorldCupGroup
import com.solrerix.worldcup.impl.fon.domain.mapper.IWorldCupUCGroupStageMapper
import com.solrerix.worldcup.impl.fon.domain.model.WorldCupData
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.logo.IFlagsRepository
import javax.inject.Inject

/**
 * The groups of the page. The group shown first is the one of the next match still to play (by start
 * time, from now on), else the first group. Team flags come with the page's teams.
 */
internal class WorldCupOverviewGroupStageUC @Inject constructor(
    private val flagsRepository: IFlagsRepository,
    private val groupStageMapper: IWorldCupUCGroupStageMapper,
    private val clock: IClock,
) : IWorldCupOverviewGroupStageUC {
    override fun retrieveGroups(worldCupData: WorldCupData): List<WorldCupGroup> {
        val groups = worldCupData.groups.orEmpty()
        val now = clock.currentTimeMillis()
        val nextMatch = worldCupData.contentEvents.orEmpty()
            .filter { !it.hasFinished && (it.startTimeMillis ?: return@filter false) >= now }
            .minByOrNull { it.startTimeMillis ?: Long.MAX_VALUE }
        val defaultGroupCode = groups.firstOrNull { nextMatch?.team1Id in it.teamIds }?.groupCode
            ?: groups.firstOrNull()?.groupCode ?: 0
        return groups.map { groupStageMapper.mapGroup(it, defaultGroupCode, worldCupData.teams.orEmpty()) }
    }
}
