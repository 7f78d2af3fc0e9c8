package com.meldalor.betting.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/**
 * The items of the bet carousel (stakes, bonus bets, system type, share, deposit), in order.
 */
data class BetCarouselStateVO(
    val items: List<CarouselItemVO>,
) : IViewObject
