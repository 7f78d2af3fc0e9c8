/*
 * Tracks a coupon history subscription as one of four singleton sealed states.
 */
package com.meldalor.history.api.domain.model

sealed class CouponHistorySubscription {

    object InProgress : CouponHistorySubscription()
    object NotSubscribed : CouponHistorySubscription()
    object SubscriptionUnavailable : CouponHistorySubscription()
    object Subscribed : CouponHistorySubscription()

}
