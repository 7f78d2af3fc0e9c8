package com.solrerix.ui.bonuses.widget.main

import com.meldalor.loyalty.commons.ui.vo.BannersState
import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

/** One group of bonus banners (active or available) under its header. */
data class BonusBannersVO(
    override val id: String,
    val header: IStringVO,
    val banners: BannersState,
    val group: BonusBanner.Group,
) : IViewObjectV2
