package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.api.domain.TicketFilterPayload
import com.solrerix.ui.core.common.vo.IStringVO

/** A filter chip of the support tickets list. */
data class TicketFilterVO(
    val title: IStringVO,
    val payload: TicketFilterPayload,
    val isSelected: Boolean,
) : IViewObject
