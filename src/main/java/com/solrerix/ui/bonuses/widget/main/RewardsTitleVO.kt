package com.solrerix.ui.bonuses.widget.main

import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

/** The rewards list's header: its title and the active and archive status filters. */
data class RewardsTitleVO(
    override val id: String = "RewardsTitleVO",
    val title: IStringVO,
    val activeFilter: FilterVO,
    val archiveFilter: FilterVO,
) : IViewObjectV2
