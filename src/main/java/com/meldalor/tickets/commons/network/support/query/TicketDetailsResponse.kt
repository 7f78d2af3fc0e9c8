package com.meldalor.tickets.commons.network.support.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The answer of a ticket's load call. */
class TicketDetailsResponse : BaseResponse()
