package com.meldalor.line.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** The button under an event that shows or hides its sub-events. */
data class LineCollapseButtonVO(
    val id: String,
    val eventId: Int,
    val tournamentId: Int,
    val isExpanded: Boolean
) : IViewObject
