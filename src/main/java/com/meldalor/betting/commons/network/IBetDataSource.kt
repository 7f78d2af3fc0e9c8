package com.meldalor.betting.commons.network

import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.api.network.query.BetSlipInfoResponse
import com.meldalor.betting.commons.domain.data.BetPlaceMessage
import com.meldalor.betting.commons.network.query.CouponLimitsResponse
import io.reactivex.Flowable
import io.reactivex.Single

/** The bet API of the clientsapi host: stake limits, placing a coupon, and its bet-slip info. */
interface IBetDataSource {
    fun stakeLimits(coupon: Coupon): Single<CouponLimitsResponse>

    /** The placement's messages, from the request id to the result (or its loss). */
    fun place(coupon: Coupon): Flowable<BetPlaceMessage>

    fun betSlipInfo(coupon: Coupon, restrictionFree: Boolean): Single<BetSlipInfoResponse>
}
