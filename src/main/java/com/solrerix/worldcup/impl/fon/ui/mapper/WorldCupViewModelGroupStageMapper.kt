/*
 * Turns the domain groups into the overview's group-stage view objects. The filtered variant wraps
 * the chosen groups together with a chip per group and the mode selector. The full variant gives
 * each group its own block. Both variants share one group mapping.
 */
package com.solrerix.worldcup.impl.fon.ui.mapper

import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.api.domain.model.WorldCupGroup
import com.solrerix.worldcup.api.domain.model.WorldCupOverviewType
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewModeSelectVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewVO
import com.solrerix.worldcup.impl.fon.ui.widget.groupstage.WorldCupOverviewGroupStageVO
import com.meldalor.core.api.ui.vo.IViewObject
import javax.inject.Inject

class WorldCupViewModelGroupStageMapper @Inject constructor() : IWorldCupViewModelGroupStageMapper {

    override fun mapGroupStageWithFilters(
        groups: List<WorldCupGroup>,
        modeSelectVO: WorldCupOverviewModeSelectVO,
        filter: WorldCupOverviewFilterType.GroupStage?,
    ): IViewObject {
        // A filter's codes take priority; without a filter, the selection is the first group's
        // default code. Example: groups 1, 2 and 3, no filter, and a first-group default of 2 give
        // [2]. With no groups and no filter the selection is empty, so there are no rows and no
        // chips.
        val selectedCodes = filter?.groupCodes ?: listOfNotNull(groups.firstOrNull()?.defaultGroupCode)
        // The chips list all groups in their order, and each chip carries one code, so tapping a
        // chip shows exactly that group. Only a filter with several codes shows several groups.
        return WorldCupOverviewVO.GroupStage(
            overviewModeSelectVO = modeSelectVO,
            title = IStringVO.Resource(R.string.worldcup_overview_mode_select_option_groups_stage),
            subtitle = IStringVO.Plain(""),
            type = WorldCupOverviewType.GROUPS_STAGE,
            groupStageVO = WorldCupOverviewGroupStageVO(
                groups.filter { it.groupCode in selectedCodes }.map(::mapGroup),
            ),
            groupStageFilters = WorldCupOverviewFilterVO(
                groups.map { group ->
                    WorldCupOverviewFilterItemVO(
                        id = "group_${group.groupCode}",
                        title = group.groupCaption.asVO(),
                        isSelected = group.groupCode in selectedCodes,
                        filterType = WorldCupOverviewFilterType.GroupStage(listOf(group.groupCode)),
                    )
                },
            ),
        )
    }

    /**
     * Each group gets a block of its own, one block per row.
     */
    override fun mapGroupStage(groups: List<WorldCupGroup>): List<IViewObject> =
        groups.map { WorldCupOverviewGroupStageVO(listOf(mapGroup(it))) }

    /**
     * Teams without a flag, or without its suggested URL, are dropped, so there can be fewer flags
     * than teams.
     */
    private fun mapGroup(group: WorldCupGroup) = WorldCupOverviewGroupStageVO.Group(
        groupCode = group.groupCode,
        caption = group.groupCaption.asVO(),
        teamFlags = group.teams.mapNotNull { team ->
            team.countryFlag?.logoSuggestedUrl?.let { IImageVO.Url(it, null) }
        },
    )
}
