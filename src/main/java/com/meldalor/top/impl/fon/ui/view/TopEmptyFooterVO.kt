package com.meldalor.top.impl.fon.ui.view

import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.api.ui.vo.IViewObject

/** The top list's view object for the empty footer under the top events: its height follows whether any of them is live (written for [TopFragment]'s list). */
data class TopEmptyFooterVO(
    val allTopEvents: List<Event>,
    val isContentVisible: Boolean,
) : IViewObject
