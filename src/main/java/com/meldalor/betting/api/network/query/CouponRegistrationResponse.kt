package com.meldalor.betting.api.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/**
 * The registration is taken: the result may be asked for after betDelay ms. Result "timeout":
 * the client may not bet now, and may again in availableIn ms.
 */
open class CouponRegistrationResponse(
    val betDelay: Long = 0L,
    val availableIn: Long = 0L
) : BaseResponse()
