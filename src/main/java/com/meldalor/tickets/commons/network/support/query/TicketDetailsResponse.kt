package com.meldalor.tickets.commons.network.support.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The answer of a ticket's load call: the ticket, null when the server has none. */
class TicketDetailsResponse(
    val ticket: TicketResponse? = null,
) : BaseResponse()
