package com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate

import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemUpdater
import com.meldalor.coupon.api.domain.adapter.IEventAdapter
import com.meldalor.coupon.api.domain.adapter.IQuoteAdapter
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * A flow's coupon items: as the user accepted them, as last seen, and both with their pending
 * change (bundles); the blocked and the removed ones; and updaters that feed a screen's events
 * and quotes into them.
 */
interface ICouponItemsProvider {
    val rxUserAcceptedCouponItems: Observable<List<CouponItem>>
    val rxLastAcceptedCouponItems: Observable<List<CouponItem>>
    val rxCouponItemBundles: Observable<List<CouponItemBundle>>
    val allBlockedCouponItems: Single<List<CouponItemBundle>>
    val allRemovedCouponItems: Single<List<CouponItemBundle>>

    fun <E, Q> createCouponItemUpdater(
        eventAdapter: IEventAdapter<E, Q>,
        quoteAdapter: IQuoteAdapter<Q>
    ): ICouponItemUpdater<E, Q>

    fun trackCouponChanges(): Completable
}
