package com.meldalor.betting.api.network.data

/**
 * The coupon the server sends back: the same shape as the one sent, with the answer's fields
 * filled in (BetPlaceMessage carries both under one key).
 */
typealias IncomingCoupon = Coupon
