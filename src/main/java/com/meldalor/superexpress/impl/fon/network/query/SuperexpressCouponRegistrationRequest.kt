package com.meldalor.superexpress.impl.fon.network.query

import com.meldalor.betting.api.network.data.Coupon

/** Registers a superexpress coupon under the request id asked for before. */
class SuperexpressCouponRegistrationRequest(
    val clientId: Long,
    val fsid: String,
    val requestId: Long,
    val coupon: Coupon
)
