package com.solrerix.worldcup.impl.fon.ui.widget.groupstage

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

/** The groups shown in the overview: each group's caption and its teams' flags. */
data class WorldCupOverviewGroupStageVO(
    val groups: List<Group>,
) : IViewObject {

    data class Group(
        val groupCode: Int,
        val caption: IStringVO,
        val teamFlags: List<IImageVO>,
    )
}
