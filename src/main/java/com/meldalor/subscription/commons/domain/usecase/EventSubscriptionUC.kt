/*
 * Turns subscribe requests for an event into server calls and local store updates, and reports
 * failures on a relay instead of as stream errors. The event-id overload loads the event, builds
 * an EventSubscription from it and hands it to the subscription overload. That overload branches
 * on type: FAVORITE and NO_FAVORITE first drop any existing server subscription, then add or
 * remove the local item, while the other types subscribe on the server and store locally only on
 * success. Both overloads end in onErrorReturnItem(false), so their Single never fails.
 * Interaction runs these on the io scheduler and adds each disposable to a scope's
 * onClearDisposables.
 */
package com.meldalor.subscription.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.event.api.domain.repository.IEventRepositoryRx
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.api.domain.repository.IEventSubscriptionRepository
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.subscription.api.network.ISubscriptionRepository
import com.meldalor.subscription.api.network.data.EventSubscriptionTypeModel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

class EventSubscriptionUC @Inject constructor(
    private val schedulersProvider: ISchedulerProvider,
    private val subscriptionRepository: ISubscriptionRepository,
    private val eventSubscriptionRepository: IEventSubscriptionRepository,
    private val eventRepository: IEventRepositoryRx
) : IEventSubscriptionUC {

    /**
     * Receives error data from every failed step in this class. A PublishRelay delivers only to
     * observers present at the time, so errors raised while nobody observes are dropped.
     */
    override val rxSubscriptionErrorEvent: PublishRelay<IErrorData> = PublishRelay.create()

    override fun createInteraction(scopesProvider: IScopesProvider) = Interaction(scopesProvider)

    override val rxIsFullSubscriptionAvailable get() =
        eventSubscriptionRepository.rxIsFullSubscriptionAvailable

    override val rxEventSubscriptions get() =
        eventSubscriptionRepository.rxEventSubscriptionItems

    override val rxEventSubscribeNotification get() =
        eventSubscriptionRepository.rxEventSubscribeNotification

    /**
     * Only Resource.Success builds a subscription. Any other Resource becomes None and yields
     * false without anything published on the error relay. Thrown errors from loading or
     * subscribing are published and also become false.
     */
    override fun subscribe(
        eventId: Int,
        lineType: LineType,
        subscriptionType: EventSubscriptionType
    ) = retrieveEventInfo(eventId)
        .map { response ->
            when (response) {
                is Resource.Success -> {
                    // Team, tournament and discipline data come from the event's mainEvent. Only
                    // eventId, subscriptionType and lineType come from the caller.
                    Some(
                        EventSubscription(
                            eventId = eventId,
                            team1Name = response.data.mainEvent.team1Name,
                            team2Name = response.data.mainEvent.team2Name,
                            team1Id = response.data.mainEvent.team1Id,
                            team2Id = response.data.mainEvent.team2Id,
                            subscriptionType = subscriptionType,
                            tournamentName = response.data.mainEvent.tournamentInfo.tournamentName,
                            tournamentId = response.data.mainEvent.tournamentInfo.tournamentId,
                            disciplineId = response.data.mainEvent.tournamentInfo.disciplineId,
                            lineType = lineType
                        )
                    )
                }

                else -> None
            }
        }
        .flatMap { subscriptionOptional ->
            when (subscriptionOptional) {
                is Some -> subscribe(subscriptionOptional.value)
                is None -> Single.just(false)
            }
        }
        .doOnError { e -> rxSubscriptionErrorEvent.accept(ErrorData.fromException(e)) }
        .onErrorReturnItem(false)

    override fun subscribe(
        subscription: EventSubscription,
        shouldShowNotification: Boolean
    ) = when (subscription.subscriptionType) {
        // Takes one snapshot of the stored items. If the stored entry for this event has a type
        // where isRemoteSubscription() is true, the server subscription is cancelled first. For
        // example, a stored EVENT_RESULT entry is replaced by FAVORITE.
        EventSubscriptionType.FAVORITE -> {
            eventSubscriptionRepository.rxEventSubscriptionItems
                .firstOrError()
                .flatMap { subscriptions ->
                    val existingSubscription = subscriptions[subscription.eventId]
                    (if (existingSubscription?.subscriptionType?.isRemoteSubscription() == true) {
                        subscriptionRepository.unsubscribeFromEvent(subscription.eventId)
                            .map { response ->
                                when (response) {
                                    is FallibleInstance.Success -> {}
                                    is FallibleInstance.Error -> {
                                        rxSubscriptionErrorEvent.accept(response.errorData)
                                        response.logIfException()
                                    }
                                }
                                // Yields true even when the server unsubscribe fails. The error is
                                // only published and logged, and the local entry is still
                                // overwritten with the FAVORITE one.
                                true
                            }
                    } else {
                        Single.just(true)
                    }).flatMap { shouldSubscribeLocally ->
                        if (shouldSubscribeLocally) {
                            eventSubscriptionRepository.addOrUpdateEventSubscription(
                                subscription, shouldShowNotification
                            ).toSingle { true }
                        } else {
                            Single.just(true)
                        }
                    }
                }
        }

        // Differs from FAVORITE on failure. If the server unsubscribe returns Error, the result is
        // false and the local item is not removed.
        EventSubscriptionType.NO_FAVORITE -> {
            eventSubscriptionRepository.rxEventSubscriptionItems
                .firstOrError()
                .flatMap { subscriptions ->
                    val existingSubscription = subscriptions[subscription.eventId]
                    (if (existingSubscription?.subscriptionType?.isRemoteSubscription() == true) {
                        subscriptionRepository.unsubscribeFromEvent(subscription.eventId)
                            .map { response ->
                                when (response) {
                                    is FallibleInstance.Success -> true
                                    is FallibleInstance.Error -> {
                                        rxSubscriptionErrorEvent.accept(response.errorData)
                                        response.logIfException()
                                        // False skips the local removal below, and the whole call
                                        // returns false.
                                        false
                                    }
                                }
                            }
                    } else {
                        Single.just(true)
                    }).flatMap { shouldRemoveLocalSubscription ->
                        if (shouldRemoveLocalSubscription) {
                            eventSubscriptionRepository.removeEventSubscriptions(
                                listOf(subscription), shouldShowNotification
                            ).toSingle { true }
                        } else {
                            Single.just(false)
                        }
                    }
                }
        }

        else -> {
            // Maps the domain type to the network model. Any other type not handled by the outer
            // branches is sent as EVENT_START.
            val subscriptionTypeModel = when (subscription.subscriptionType) {
                EventSubscriptionType.EVENT_START -> EventSubscriptionTypeModel.EVENT_START
                EventSubscriptionType.EVENT_PROCESS -> EventSubscriptionTypeModel.EVENT_PROCESS
                EventSubscriptionType.EVENT_RESULT -> EventSubscriptionTypeModel.EVENT_RESULT
                else -> EventSubscriptionTypeModel.EVENT_START
            }
            // The local store is updated only after the server answers Success. On Error, nothing
            // is stored locally, the error is published and logged, and the result is false.
            subscriptionRepository.subscribeToEvent(
                    eventId = subscription.eventId,
                    subscriptionType = subscriptionTypeModel
                ).flatMap { responseInstance ->
                    when (responseInstance) {
                        is FallibleInstance.Success -> {
                            eventSubscriptionRepository.addOrUpdateEventSubscription(
                                subscription, shouldShowNotification
                            )
                                .toSingle { true }
                        }

                        is FallibleInstance.Error -> {
                            rxSubscriptionErrorEvent.accept(responseInstance.errorData)
                            responseInstance.logIfException()
                            Single.just(false)
                        }
                    }
                }
        }
    }.doOnError { e ->
        rxSubscriptionErrorEvent.accept(ErrorData.fromException(e))
        // Catches errors thrown anywhere above, including from repository Completables and
        // firstOrError on an empty stream. Each one is published, logged and then turned into
        // false.
        Timber.e(e)
    }.onErrorReturnItem(false)

    /**
     * Removes local items only and makes no server calls. onErrorComplete swallows any failure
     * without publishing it on the error relay.
     */
    override fun removeAll(
        items: List<EventSubscription>
    ) = eventSubscriptionRepository.removeEventSubscriptions(items)
        .onErrorComplete()

    private fun retrieveEventInfo(eventId: Int) = eventRepository.getEvent(eventId)

    /**
     * Fire-and-forget wrappers for callers that have a scope. Results are discarded, so outcomes
     * are visible only through the error relay and the repository streams.
     */
    inner class Interaction(
        private val scopesProvider: IScopesProvider
    ) : IEventSubscriptionUC.Interaction {

        override fun subscribe(
            eventId: Int,
            lineType: LineType,
            subscriptionType: EventSubscriptionType
        ) {
            // The work runs on the io scheduler. Adding the disposable to onClearDisposables ties
            // it to the scope, so clearing the scope disposes any work still in flight.
            this@EventSubscriptionUC.subscribe(
                eventId, lineType, subscriptionType
            ).subscribeOn(schedulersProvider.ioScheduler)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
        }

        // Calls the subscription overload, which never errors, so the empty subscribe() here
        // cannot receive an unhandled error from that chain.
        override fun subscribe(subscription: EventSubscription, shouldShowNotification: Boolean) {
            this@EventSubscriptionUC.subscribe(
                subscription,
                shouldShowNotification = shouldShowNotification
            ).subscribeOn(schedulersProvider.ioScheduler)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
        }

        // Relies on onErrorComplete in removeAll, because subscribe() here has no error handler.
        override fun removeAll(items: List<EventSubscription>) {
            this@EventSubscriptionUC.removeAll(items)
                .subscribeOn(schedulersProvider.ioScheduler)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
        }
    }
}
