package com.meldalor.coupon.commons.network.query

import java.io.Serializable

/**
 * The server's answer to a coupon sale. A refused sale carries the code and text of its denial
 * reason and the sum the coupon can be sold for now.
 */
class CouponSellResponse(
    val sum: Double,
    val denialReason: Int,
    val denialReasonText: String?,
) : Serializable
