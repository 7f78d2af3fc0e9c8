package com.meldalor.visualsettings.impl.fon.ui.viewholder

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** The switch that hides the bets' profit, on when [isHidden]. */
data class ConfigureHideBetsProfitItemVO(
    val id: String,
    val title: IStringVO,
    val isHidden: Boolean,
) : IViewObject
