package com.meldalor.coupon.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import java.io.Serializable

/**
 * The server's answer to a coupon sale. A refused sale carries the code and text of its denial
 * reason and the sum the coupon can be sold for now; result "sellDelay": the sale waits, ask for
 * its result again.
 */
class CouponSellResponse(
    val sum: Double,
    val denialReason: Int,
    val denialReasonText: String?,
) : BaseResponse(), Serializable
