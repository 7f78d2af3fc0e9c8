package com.meldalor.tickets.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.api.domain.TicketState
import com.solrerix.ui.core.common.vo.IStringVO

/** A row of the support tickets list: its topic, the parent topic, the last activity and its state. */
data class TicketVO(
    val id: String,
    val templateId: String,
    val title: IStringVO,
    val subtitle: IStringVO?,
    val date: IStringVO,
    val state: TicketState?,
    val hasUnreadMessages: Boolean,
) : IViewObject
