package com.meldalor.core.content.impl.fon.network.query

import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.session.api.network.response.BaseResponse

/** The entries of the content that holds the asked id. */
class ContentByIdResponse(val entries: List<ContentEntry> = emptyList()) : BaseResponse()
