package com.meldalor.tickets.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.tickets.commons.network.dto.TicketObjectsDTO

/** Answer of the support API's getTicket call. */
class GetTicketResponse(
    val ticketObjects: TicketObjectsDTO,
    val version: String
) : BaseResponse()
