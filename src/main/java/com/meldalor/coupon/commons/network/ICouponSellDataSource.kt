package com.meldalor.coupon.commons.network

import com.meldalor.coupon.commons.network.query.CalculateConditionsResponse
import com.meldalor.coupon.commons.domain.data.CouponSellMessage
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The coupon sale (cash-out) API: the sale conditions of the client's coupons from a version on, and
 * the sale of a coupon (marker) for a sum, flexSum saying which price changes the sale accepts.
 */
interface ICouponSellDataSource {
    fun conditions(version: String?): Single<CalculateConditionsResponse>

    fun sellCompletely(marker: Long, sum: Double, flexSum: String): Flowable<CouponSellMessage>
}
