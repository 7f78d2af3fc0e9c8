package com.solrerix.bets.impl.ui.widget.filter

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO
import com.solrerix.ui.core.common.vo.IStringVO

/** A bet type of the filter screen (one of them chosen), standing for [item]. */
data class BetTypeFilterSingleVO(
    val view_id: String,
    val title: IStringVO,
    val isSelected: Boolean,
    val item: BetTypeFilterVO,
) : IViewObject
