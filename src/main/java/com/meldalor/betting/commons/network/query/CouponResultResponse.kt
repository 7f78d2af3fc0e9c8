package com.meldalor.betting.commons.network.query

import com.meldalor.betting.api.network.data.IncomingCoupon
import com.meldalor.core.session.api.network.response.BaseResponse

/**
 * A result poll's answer: result "betDelay" while the bet waits (betDelay ms more), otherwise
 * "couponResult" with the coupon, whose resultCode is 0 for an accepted bet, and the balances
 * after it.
 */
class CouponResultResponse(
    val betDelay: Long = 0L,
    val coupon: IncomingCoupon? = null,
    val clientSaldo: Double? = null,
    val bonusAccountClientSaldo: Double? = null
) : BaseResponse()
