package com.meldalor.superexpress.api.domain.usecase.models

import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.coupon.api.domain.data.CouponType

/**
 * A superexpress coupon: the draw, the stake and, for each outcome, a bit mask of the games
 * (bit i = game i) where that outcome is picked.
 */
class SuperexpressCoupon(
    val superexpressId: Int,
    val amount: Double,
    val homeWin: Int,
    val draw: Int,
    val awayWin: Int
) : Coupon(items = emptyList(), betType = CouponType.SINGLE, stake = amount)
