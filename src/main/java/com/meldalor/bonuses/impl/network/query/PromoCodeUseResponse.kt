package com.meldalor.bonuses.impl.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** Answer of loyalty/usePromocode; error code 22 carries the logic error code telling why it was refused. */
class PromoCodeUseResponse(
    val logicErrorCode: Int,
) : BaseResponse()
