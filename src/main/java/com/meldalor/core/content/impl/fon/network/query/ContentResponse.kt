package com.meldalor.core.content.impl.fon.network.query

import com.meldalor.core.content.api.domain.data.Content
import com.meldalor.core.session.api.network.response.BaseResponse

/** One content per requested filter, in the order of the request's filters. */
class ContentResponse(val contents: List<Content> = emptyList()) : BaseResponse()
