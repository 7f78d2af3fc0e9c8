package com.meldalor.core.uikit.widgets.buttons

import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.solrerix.ui.core.common.vo.IStringVO

/** One chip of the market picker: the market, its name and whether it is the selected one. */
data class MarketVO(
    val id: CompositeMarketID,
    val name: IStringVO,
    val isSelected: Boolean,
)
