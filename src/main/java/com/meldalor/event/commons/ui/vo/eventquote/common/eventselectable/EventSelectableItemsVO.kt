package com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable

import com.meldalor.core.api.ui.vo.IViewObject

/** A selector over a table's column groups, events or markets; id keys the stored choice. */
data class EventSelectableItemsVO(
    val id: String,
    val items: List<EventSelectableItemVO>
) : IViewObject
