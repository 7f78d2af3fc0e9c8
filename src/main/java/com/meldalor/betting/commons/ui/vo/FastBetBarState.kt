package com.meldalor.betting.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The fast-bet bar: the stake one tap on a quote places.
 */
data class FastBetBarState(
    val stake: IStringVO,
) : IViewObject
