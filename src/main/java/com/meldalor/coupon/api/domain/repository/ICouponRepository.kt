package com.meldalor.coupon.api.domain.repository

import com.meldalor.coupon.api.domain.data.AcceptedCouponItem
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemState
import com.solrerix.core.common.data.Optional
import io.reactivex.Completable
import io.reactivex.Observable

/** A stored set of coupon items (the cart, or the single bet's one item). */
interface ICouponRepository {
    val rxAcceptedCouponItemsCount: Observable<Int>

    val rxAcceptedCouponItems: Observable<List<AcceptedCouponItem>>

    /** The product of the items' quotes; none for an empty set. */
    val rxAggregatedQuoteValue: Observable<Optional<Double>>

    val acceptedCouponItemsCount: Int

    val acceptedCouponItems: List<AcceptedCouponItem>

    val aggregatedQuoteValue: Double?

    fun addOrUpdateCouponItem(couponItem: CouponItem, state: CouponItemState): Completable

    fun removeCouponItems(couponItems: List<CouponItem>): Completable

    fun removeCouponItem(eventID: Int, quoteID: Int): Completable

    /**
     * Writes the items in the given state. With [addOn] the other stored items stay; without it the
     * stored set becomes exactly these items.
     */
    fun updateCouponItems(
        couponItems: List<CouponItem>,
        state: CouponItemState,
        addOn: Boolean = true,
        withoutNotification: Boolean = false
    ): Completable

    /** Removes each given item that is stored and adds each one that is not. */
    fun toggleCouponItems(couponItems: List<CouponItem>, state: CouponItemState): Completable

    fun clear(): Completable
}
