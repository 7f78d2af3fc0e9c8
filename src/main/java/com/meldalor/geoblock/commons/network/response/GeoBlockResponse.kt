package com.meldalor.geoblock.commons.network.response

import com.meldalor.core.session.api.network.response.BaseResponse

/** The server's answer to the geo check: whether access is allowed and the country it was decided for. */
class GeoBlockResponse(
    val allowed: Boolean = false,
    val country: String? = null,
) : BaseResponse()
