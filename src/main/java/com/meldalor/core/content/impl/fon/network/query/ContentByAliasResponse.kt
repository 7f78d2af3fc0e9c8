package com.meldalor.core.content.impl.fon.network.query

import com.meldalor.core.content.api.domain.data.Content
import com.meldalor.core.session.api.network.response.BaseResponse

/** The content of the asked alias, or none when the class holds no such item. */
class ContentByAliasResponse(val content: Content? = null) : BaseResponse()
