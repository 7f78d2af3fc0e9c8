/*
 * Declares the event subscription use case: Single-returning subscribe and removeAll calls, plus
 * streams of current subscriptions keyed by Int, errors, notifications and full-subscription
 * availability. createInteraction binds the same operations to a view's IScopesProvider. Its
 * Interaction methods return nothing, so their outcomes are not handed back to the caller.
 */
package com.meldalor.subscription.api.domain.usecase

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.subscription.api.domain.data.EventSubscription

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface IEventSubscriptionUC {

    val rxEventSubscriptions: Observable<Map<Int, EventSubscription>>

    val rxSubscriptionErrorEvent: Observable<IErrorData>

    val rxEventSubscribeNotification: Observable<EventSubscriptionType>

    val rxIsFullSubscriptionAvailable: Observable<Boolean>

    /**
     * shouldShowNotification defaults to false, so callers must opt in to a notification.
     */
    fun subscribe(subscription: EventSubscription, shouldShowNotification: Boolean = false): Single<Boolean>

    fun subscribe(eventId: Int,
                  lineType: LineType,
                  subscriptionType: EventSubscriptionType): Single<Boolean>

    fun removeAll(items: List<EventSubscription>): Completable

    /**
     * The returned Interaction runs its calls within the given view scopes.
     */
    fun createInteraction(viewScopesProvider: IScopesProvider): Interaction

    interface Interaction {
        fun subscribe(subscription: EventSubscription, shouldShowNotification: Boolean = false)

        fun subscribe(eventId: Int,
                      lineType: LineType,
                      subscriptionType: EventSubscriptionType)

        fun removeAll(items: List<EventSubscription>)
    }
}
