/*
 * A placed bet comes in through notifyOnBetPlaced with both the server's coupon and the app's own
 * items. The offer state comes out of rxSubscriptionData. The user's choices go back through
 * subscribeToEvent and subscribeToCoupon as Completables. resetState returns nothing.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.subscription

import com.meldalor.betting.api.domain.usecase.internal.data.SubscriptionData
import com.meldalor.betting.api.network.data.IncomingCoupon
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.coupon.api.domain.data.CouponItem
import io.reactivex.Completable
import io.reactivex.Observable

/** The subscriptions offered after a bet: to the coupon's result and to its event. */
interface ISubscriptionProvider {
    val rxSubscriptionData: Observable<SubscriptionData>

    fun notifyOnBetPlaced(coupon: IncomingCoupon, couponItems: List<CouponItem>): Completable

    fun subscribeToEvent(
        subscriptionType: EventSubscriptionType,
        shouldSubscribe: Boolean,
        isSubscriptionBlocked: Boolean
    ): Completable

    fun subscribeToCoupon(shouldSubscribe: Boolean, isSubscriptionBlocked: Boolean): Completable

    fun resetState()
}
