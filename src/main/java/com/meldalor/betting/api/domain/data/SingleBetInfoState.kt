package com.meldalor.betting.api.domain.data

import com.meldalor.coupon.api.domain.data.CouponItemBundle

/** The one outcome of a single or fast bet. */
data class SingleBetInfoState(
    val couponItemBundle: CouponItemBundle
)
