package com.meldalor.withdrawaltickets.impl.fon.ui.holder

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.commons.network.support.data.TicketStatus

/** A row of the withdrawal requests: the request's number, its creation date and its status (null: unknown). */
data class TicketVO(
    val id: Long,
    val createdDate: String,
    val status: TicketStatus?,
) : IViewObject
