package com.meldalor.betting.api.domain.data

import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.coupon.api.domain.data.CouponItemBundle

/** The cart's outcomes and, for a single bet out of the cart, the outcome chosen. */
data class CouponState(
    val couponItemBundles: List<CouponItemBundle>,
    val selectedCouponItemCompositeQuoteID: CompositeQuoteID?
)
