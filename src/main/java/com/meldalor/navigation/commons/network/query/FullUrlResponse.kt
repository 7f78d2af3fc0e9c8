package com.meldalor.navigation.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** Answer of `shortLinks/getFull`: the full address of a short link. */
class FullUrlResponse(
    val fullUrl: String?
) : BaseResponse()
