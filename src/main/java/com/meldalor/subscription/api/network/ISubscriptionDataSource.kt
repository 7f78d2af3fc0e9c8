/*
 * Declares the subscription feature's network calls: client registration, custom id publishing,
 * event, team and coupon subscribe or unsubscribe, and push delivery reports. Every call returns a
 * Single of FallibleInstance, so a failure can be carried as a value.
 */
package com.meldalor.subscription.api.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.subscription.api.network.data.EventSubscriptionTypeModel
import com.meldalor.subscription.api.network.data.PushStatus

import io.reactivex.Single

interface ISubscriptionDataSource {

    /**
     * clientId is nullable, so registration can be requested without an id.
     */
    fun register(clientId: Long?): Single<FallibleInstance<BaseResponse>>

    fun unregister(clientId: Long?): Single<FallibleInstance<BaseResponse>>

    fun publishCustomId(type: String, id: String): Single<FallibleInstance<BaseResponse>>

    fun subscribeToEvent(eventId: Int,
                         subscriptionType: EventSubscriptionTypeModel): Single<FallibleInstance<BaseResponse>>

    fun unsubscribeFromEvent(eventId: Int): Single<FallibleInstance<BaseResponse>>

    /**
     * Unlike the other calls, it yields a list of Int instead of a BaseResponse.
     */
    fun subscribeToTeamIds(teamInfoIds: List<Int>): Single<FallibleInstance<List<Int>>>

    fun subscribeToCoupon(marker: String): Single<FallibleInstance<BaseResponse>>

    fun unsubscribeFromCoupon(marker: String): Single<FallibleInstance<BaseResponse>>

    /**
     * buttonId is nullable, so a report can be sent without one.
     */
    fun sendReport(pushId: String, buttonId: String?, status: PushStatus): Single<FallibleInstance<BaseResponse>>

}
