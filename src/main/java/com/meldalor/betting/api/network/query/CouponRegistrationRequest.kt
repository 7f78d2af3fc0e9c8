package com.meldalor.betting.api.network.query

import com.meldalor.betting.api.network.data.Coupon

/** Registers the coupon under the request id asked for before. */
class CouponRegistrationRequest(
    val clientId: Long,
    val fsid: String,
    val requestId: Long,
    val coupon: Coupon
)
