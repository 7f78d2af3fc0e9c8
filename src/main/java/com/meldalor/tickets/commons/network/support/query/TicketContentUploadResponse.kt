package com.meldalor.tickets.commons.network.support.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The id under which an uploaded file was stored. */
class TicketContentUploadResponse(
    val id: String?
) : BaseResponse()
