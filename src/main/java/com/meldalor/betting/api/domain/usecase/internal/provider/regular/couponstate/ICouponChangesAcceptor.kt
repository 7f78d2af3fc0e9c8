package com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate

import com.meldalor.core.api.domain.CompositeQuoteID
import io.reactivex.Completable

/**
 * Accepts the coupon items' changes: those the bet settings accept by themselves (while
 * rxCouponAutoacceptStream runs), one item's, or all.
 */
interface ICouponChangesAcceptor {
    val rxCouponAutoacceptStream: Completable

    fun acceptSingleChange(id: CompositeQuoteID): Completable

    fun acceptAllChanges(): Completable
}
