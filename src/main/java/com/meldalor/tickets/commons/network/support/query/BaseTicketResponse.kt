package com.meldalor.tickets.commons.network.support.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** A support catalog entry: the server's answer fields and the entry's id. */
open class BaseTicketResponse(
    val id: String = ""
) : BaseResponse()
