package com.meldalor.betting.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import java.math.BigDecimal

/** The least and the greatest stake the coupon takes. */
class CouponLimitsResponse(
    val min: BigDecimal? = null,
    val max: BigDecimal? = null
) : BaseResponse()
