package com.meldalor.event.commons.ui.vo.eventquote

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A submarket's anchor above the event's quote tables: its [name], the list [position] it jumps to, and whether it is the active one. */
data class EventSubmarketAnchorVO(
    val id: String,
    val name: IStringVO,
    val position: Int,
    val isActive: Boolean
) : IViewObject
