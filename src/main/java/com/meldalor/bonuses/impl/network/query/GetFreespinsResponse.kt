package com.meldalor.bonuses.impl.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** Answer of casino/getFreespins. */
internal class GetFreespinsResponse(
    val freeSpins: List<CasinoFreespin>,
) : BaseResponse()
