/*
 * Registers and unregisters a client id for pushes through a remote data source, and passes event,
 * coupon, report, custom id and team calls straight to it. An in-memory copy of the last
 * registered id lets register skip repeats, and unregister resets it. The id being unregistered is
 * saved locally first and erased only after success, so unregisterPreviousSubscription can send it
 * again later.
 */
package com.meldalor.subscription.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.subscription.api.network.ISubscriptionDataSource
import com.meldalor.subscription.api.network.ISubscriptionRepository
import com.meldalor.subscription.api.network.data.EventSubscriptionTypeModel
import com.meldalor.subscription.api.network.data.PushStatus
import com.meldalor.subscription.api.preferences.IUnsubscribeClientDataSource
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber
import javax.inject.Inject

class SubscriptionRepository @Inject constructor(
    private val subscriptionDataSource: ISubscriptionDataSource,
    private val unsubscribeClientDataSource: IUnsubscribeClientDataSource
) : ISubscriptionRepository {

    /**
     * Last id passed to register; volatile so a write on one thread is seen on others.
     */
    @Volatile
    private var registeredClientID: Long? = null

    override fun register(clientId: Long?): Completable {
        // Null counts as a value: register(5) twice, or register(null) when nothing is registered,
        // completes at once without a request. The id is stored when the Completable is built,
        // before anyone subscribes to it.
        return if (registeredClientID != clientId) {
            registeredClientID = clientId
            subscriptionDataSource.register(clientId)
                .doOnError(Timber::e)
                .ignoreElement()
        } else {
            Completable.complete()
        }
    }

    override fun unregisterPreviousSubscription(): Completable {
        // Resends an id left behind by an unregister that did not succeed; storage is cleared only
        // on success, so an error keeps the id for a later try.
        return unsubscribeClientDataSource.getClientId()?.let {
            subscriptionDataSource.unregister(clientId = it)
                .doOnSuccess { unsubscribeClientDataSource.clear() }
                .doOnError(Timber::e)
                .ignoreElement()
        } ?: Completable.complete()
    }

    override fun unregister(clientId: Long?): Completable {
        return if (clientId != null) {
            // Saved before the request so a failed or interrupted unregister can be retried by
            // unregisterPreviousSubscription.
            unsubscribeClientDataSource.setClientId(clientId)
            // doFinally resets the in-memory id on success, error or disposal, so the next
            // register call reaches the server even with the same id.
            subscriptionDataSource.unregister(clientId = clientId)
                .doOnSuccess { unsubscribeClientDataSource.clear() }
                .doOnError(Timber::e)
                .doFinally { registeredClientID = null }
                .ignoreElement()
        } else {
            Completable.complete()
        }
    }

    override fun subscribeToEvent(
        eventId: Int, subscriptionType: EventSubscriptionTypeModel
    ): Single<FallibleInstance<BaseResponse>> {
        return subscriptionDataSource.subscribeToEvent(eventId, subscriptionType)
    }

    override fun unsubscribeFromEvent(eventId: Int): Single<FallibleInstance<BaseResponse>> {
        return subscriptionDataSource.unsubscribeFromEvent(eventId)
    }

    override fun subscribeToCoupon(marker: String): Single<FallibleInstance<BaseResponse>> {
        return subscriptionDataSource.subscribeToCoupon(marker)
    }

    override fun unsubscribeFromCoupon(marker: String): Single<FallibleInstance<BaseResponse>> {
        return subscriptionDataSource.unsubscribeFromCoupon(marker)
    }

    override fun sendReport(
        pushId: String, buttonId: String?, status: PushStatus
    ): Single<FallibleInstance<BaseResponse>> {
        return subscriptionDataSource.sendReport(pushId, buttonId, status)
    }

    override fun publishCustomId(
        type: String, id: String
    ): Single<FallibleInstance<BaseResponse>> {
        return subscriptionDataSource.publishCustomId(type, id)
    }

    override fun subscribeToTeamIds(ids: List<Int>): Single<FallibleInstance<List<Int>>> {
        return subscriptionDataSource.subscribeToTeamIds(ids)
    }
}
