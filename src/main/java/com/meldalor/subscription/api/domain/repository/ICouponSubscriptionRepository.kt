package com.meldalor.subscription.api.domain.repository

import io.reactivex.Completable
import io.reactivex.Observable

/** The markers of the coupons whose results the user follows, kept on the device. */
interface ICouponSubscriptionRepository {
    /** The followed coupons' markers, again after each change. */
    val rxCouponMarkerItems: Observable<Set<String>>

    fun addOrUpdateCouponMarker(marker: String): Completable

    fun removeCouponMarker(marker: String): Completable
}
