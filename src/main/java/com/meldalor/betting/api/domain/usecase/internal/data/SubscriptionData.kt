/*
 * Groups event and coupon subscription flags with a nullable current event subscription type in
 * one immutable value.
 */
package com.meldalor.betting.api.domain.usecase.internal.data

import com.meldalor.core.api.data.EventSubscriptionType

data class SubscriptionData(
    val isSubscriptionToEventAvailable: Boolean,
    val isSubscriptionToLiveEvent: Boolean,
    val currentEventSubscriptionType: EventSubscriptionType?,
    val isSubscribedToCoupon: Boolean
)
