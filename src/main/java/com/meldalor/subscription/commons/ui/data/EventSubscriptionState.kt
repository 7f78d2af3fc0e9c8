/*
 * UI state of an event subscription: Available carries the subscription and whether full
 * subscription can be offered, Disabled carries nothing.
 */
package com.meldalor.subscription.commons.ui.data

import com.meldalor.subscription.api.domain.data.EventSubscription

sealed class EventSubscriptionState {

    data class Available(
        val subscription: EventSubscription,
        val isFullSubscriptionAvailable: Boolean
    ) : EventSubscriptionState()

    object Disabled : EventSubscriptionState()

}
