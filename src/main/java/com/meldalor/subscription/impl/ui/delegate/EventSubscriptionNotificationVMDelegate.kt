/*
 * Turns the use case's stream of event subscription types into UI notifications. On construction
 * it subscribes to rxEventSubscribeNotification and maps each type to its
 * EventSubscriptionNotification. It then switches to the UI scheduler and writes the result into a
 * SingleLiveEvent for a view to observe.
 */
package com.meldalor.subscription.impl.ui.delegate

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.subscription.api.domain.data.SubscriptionNotification
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationVMDelegate
import com.meldalor.subscription.impl.domain.notification.EventSubscriptionNotification
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class EventSubscriptionNotificationVMDelegate @Inject constructor(
        eventSubscriptionUC: IEventSubscriptionUC,
        schedulerProvider: ISchedulerProvider,
        scopesProvider: IScopesProvider
) : BaseVMDelegate(schedulerProvider, scopesProvider), IEventSubscriptionNotificationVMDelegate {

    override val eventSubscribeNotification: SingleLiveEvent<SubscriptionNotification> = SingleLiveEvent(true)

    /**
     * The stream is subscribed as soon as the delegate is constructed, and its disposable goes
     * into onClearDisposables so it is disposed with that scope.
     */
    init {
        // The mapping runs on whatever thread the use case emits on; observeOn comes before
        // subscribe because a LiveData value must be set on the main thread.
        eventSubscriptionUC.rxEventSubscribeNotification
                .map { EventSubscriptionNotification.fromSubscriptionType(it) }
                .observeOn(schedulerProvider.uiScheduler)
                .subscribe { eventSubscribeNotification.value = it }
                .addTo(scopesProvider.onClearDisposables)
    }
}
