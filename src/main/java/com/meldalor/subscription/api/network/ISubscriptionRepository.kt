/*
 * Declares the subscription repository, whose signatures match the network data source's except
 * for registration. register, unregister and unregisterPreviousSubscription return Completable, so
 * their outcome is only completion or error. The other calls keep Single results of
 * FallibleInstance.
 */
package com.meldalor.subscription.api.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.subscription.api.network.data.EventSubscriptionTypeModel
import com.meldalor.subscription.api.network.data.PushStatus

import io.reactivex.Completable
import io.reactivex.Single

interface ISubscriptionRepository {

    /**
     * Takes no client id, unlike register and unregister.
     */
    fun unregisterPreviousSubscription(): Completable

    fun register(clientId: Long?): Completable

    fun unregister(clientId: Long?): Completable

    fun publishCustomId(type: String, id: String): Single<FallibleInstance<BaseResponse>>

    fun subscribeToEvent(eventId: Int,
                         subscriptionType: EventSubscriptionTypeModel): Single<FallibleInstance<BaseResponse>>

    fun unsubscribeFromEvent(eventId: Int):  Single<FallibleInstance<BaseResponse>>

    /**
     * The parameter is named teamIds here but teamInfoIds in the data source.
     */
    fun subscribeToTeamIds(teamIds: List<Int>): Single<FallibleInstance<List<Int>>>

    fun subscribeToCoupon(marker: String): Single<FallibleInstance<BaseResponse>>

    fun unsubscribeFromCoupon(marker: String):  Single<FallibleInstance<BaseResponse>>

    fun sendReport(pushId: String,
                   buttonId: String?,
                   status: PushStatus): Single<FallibleInstance<BaseResponse>>

}
