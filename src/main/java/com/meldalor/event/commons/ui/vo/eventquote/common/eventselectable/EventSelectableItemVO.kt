package com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable

import com.solrerix.ui.core.common.vo.IStringVO

/** One choice of a table's selector. */
data class EventSelectableItemVO(
    val id: String,
    val title: IStringVO,
    val isSelected: Boolean
)
