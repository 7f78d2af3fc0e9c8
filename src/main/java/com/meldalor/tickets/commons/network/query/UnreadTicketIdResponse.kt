package com.meldalor.tickets.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** Answer of the support API's unreadTicketId call. */
class UnreadTicketIdResponse(
    val count: Int,
    val tickets: List<String>
) : BaseResponse()
