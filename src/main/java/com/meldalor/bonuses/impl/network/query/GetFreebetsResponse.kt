package com.meldalor.bonuses.impl.network.query

import com.meldalor.bonuses.api.network.dto.FreeBetDTO
import com.meldalor.core.session.api.network.response.BaseResponse

/** Answer of client/getFreebets. */
class GetFreebetsResponse(
    val freeBets: List<FreeBetDTO>,
) : BaseResponse()
