package com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate

import android.net.Uri
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable

/** The link that shares the flow's coupon, rebuilt while its changes are tracked. */
interface ICouponUriProvider {
    val rxCouponUri: Relay<Uri>

    fun trackCouponChanges(): Completable
}
