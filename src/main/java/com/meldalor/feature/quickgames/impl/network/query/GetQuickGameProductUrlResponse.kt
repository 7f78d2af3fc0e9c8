package com.meldalor.feature.quickgames.impl.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** Answer of quickGames/getProductUrl: the address of the game product. */
class GetQuickGameProductUrlResponse(
    val url: String,
) : BaseResponse()
