package com.meldalor.subscription.api.domain.repository

import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.subscription.api.domain.data.EventSubscription
import io.reactivex.Completable
import io.reactivex.Observable

/** The events the user follows, kept on the device, and the notice shown when that changes. */
interface IEventSubscriptionRepository {
    val subscriptionsCount: Int
    val rxSubscriptionsCount: Observable<Int>
    /** Whether push services are there, so that every kind of following can be offered. */
    val rxIsFullSubscriptionAvailable: Observable<Boolean>
    /** The followed events by event id. */
    val rxEventSubscriptionItems: Observable<Map<Int, EventSubscription>>
    val rxEventSubscribeNotification: Observable<EventSubscriptionType>

    fun addOrUpdateEventSubscription(dto: EventSubscription, shouldShowNotification: Boolean): Completable

    fun removeEventSubscriptions(items: List<EventSubscription>, shouldShowNotification: Boolean = false): Completable
}
