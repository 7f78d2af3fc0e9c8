package com.meldalor.event.commons.ui.vo.eventquote.common

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.commons.ui.model.EventTableState

/** A quote table of the event page; alpha dims a table whose quotes are all blocked. */
data class EventSimpleTableVO(
    val id: String,
    val alpha: Float,
    val tableState: EventTableState
) : IViewObject
