/*
 * Response to a document read: one non-null MessageDocumentDTO, plus what BaseResponse holds.
 */
package com.meldalor.tickets.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.tickets.commons.network.dto.MessageDocumentDTO

class ReadDocumentResponse(
    val document: MessageDocumentDTO
) : BaseResponse()
