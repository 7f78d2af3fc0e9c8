package com.solrerix.bets.impl.ui.widget.filter

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** The heading above the bet types of the filter screen. */
data class BetTypeFilterHeaderVO(val title: IStringVO) : IViewObject
