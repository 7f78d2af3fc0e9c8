/*
 * Bundles four boolean flags for event and coupon subscription options.
 */
package com.meldalor.betting.api.domain.data

data class PostBetSubscriptionState(
    val isSubscriptionToEventVisible: Boolean,
    val isSubscribedToEventChecked: Boolean,
    val isSubscribedToCouponChecked: Boolean,
    val isSubscriptionToLiveEvent: Boolean,
)
