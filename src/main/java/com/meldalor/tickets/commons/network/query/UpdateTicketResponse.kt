package com.meldalor.tickets.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.tickets.commons.network.dto.TicketDTO

/** Answer of the support API's updateTicket call. */
class UpdateTicketResponse(
    val ticket: TicketDTO
) : BaseResponse()
