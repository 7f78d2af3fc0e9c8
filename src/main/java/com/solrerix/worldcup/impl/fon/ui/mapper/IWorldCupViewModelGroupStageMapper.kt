package com.solrerix.worldcup.impl.fon.ui.mapper

import com.solrerix.worldcup.api.domain.model.WorldCupGroup
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewModeSelectVO
import com.meldalor.core.api.ui.vo.IViewObject

/** Builds the overview's group stage: a chip per group and the chosen group (the default one without a filter). */
interface IWorldCupViewModelGroupStageMapper {

    fun mapGroupStageWithFilters(
        groups: List<WorldCupGroup>,
        modeSelectVO: WorldCupOverviewModeSelectVO,
        filter: WorldCupOverviewFilterType.GroupStage?,
    ): IViewObject

    /** The group stage in full: one row per group, in the groups' order. */
    fun mapGroupStage(groups: List<WorldCupGroup>): List<IViewObject>
}
