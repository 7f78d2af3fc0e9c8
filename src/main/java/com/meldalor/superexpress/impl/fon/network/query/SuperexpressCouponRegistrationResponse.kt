package com.meldalor.superexpress.impl.fon.network.query

import com.meldalor.betting.api.network.query.CouponRegistrationResponse

/** The registration of a superexpress coupon: taken (ask for the result after betDelay) or refused. */
class SuperexpressCouponRegistrationResponse : CouponRegistrationResponse()
