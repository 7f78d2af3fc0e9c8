package com.meldalor.coupon.commons.network

import com.meldalor.coupon.commons.network.query.CalculateConditionsResponse
import io.reactivex.Single

/** The coupon sale (cash-out) API: the sale conditions of the client's coupons from a version on. */
interface ICouponSellDataSource {
    fun conditions(version: String?): Single<CalculateConditionsResponse>
}
