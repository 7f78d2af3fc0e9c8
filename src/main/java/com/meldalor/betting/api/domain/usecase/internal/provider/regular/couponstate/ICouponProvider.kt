package com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate

import com.meldalor.betting.api.network.data.Coupon
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable

/** The coupon a flow would place now, rebuilt while its changes are tracked. */
interface ICouponProvider {
    val rxCoupon: Relay<Coupon>

    fun trackCouponChanges(): Completable
}
