package com.meldalor.tickets.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.tickets.commons.network.dto.TicketMessageDTO

/** Answer of the support API's readMessage call. */
class ReadMessageResponse(
    val message: TicketMessageDTO
) : BaseResponse()
