/*
 * One filter chip: id, title, selected flag and filter type; WorldCupOverviewFilterWidget makes
 * one chip view per instance.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.meldalor.core.api.ui.vo.IViewObject

data class WorldCupOverviewFilterItemVO(
    val id: String,
    val title: IStringVO,
    val isSelected: Boolean,
    val filterType: WorldCupOverviewFilterType,
) : IViewObject
