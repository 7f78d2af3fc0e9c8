package com.meldalor.tickets.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.tickets.commons.network.dto.MessageDocumentDTO

/** Answer of the support API's attachDocument call. */
class AttachDocumentResponse(
    val document: MessageDocumentDTO
) : BaseResponse()
