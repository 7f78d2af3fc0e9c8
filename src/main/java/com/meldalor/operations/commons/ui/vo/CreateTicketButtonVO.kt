package com.meldalor.operations.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.tickets.api.ui.data.TicketPickResult

/** The button in a coupon's details that starts a support ticket about it. */
data class CreateTicketButtonVO(val id: String, val marker: String, val result: TicketPickResult) : IViewObject
