/*
 * Declares the coupon subscription use case: subscribe sets a coupon marker to the wanted
 * isSubscribed state and reports the outcome, while two streams expose the current marker set and
 * subscription results.
 */
package com.meldalor.subscription.api.domain.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.subscription.api.domain.data.ResultSubscription

import io.reactivex.Observable
import io.reactivex.Single

interface ICouponSubscriptionUC {

    /**
     * @returns результат операции [FallibleInstance]<Unit>
     */
    fun subscribe(marker: String,
                  isSubscribed: Boolean,
                  shouldShowNotification: Boolean = false): Single<FallibleInstance<Unit>>

    /**
     * Markers arrive as a Set, so each marker appears at most once.
     */
    val rxCouponMarkerItems: Observable<Set<String>>
    val rxResultSubscribeNotification: Observable<ResultSubscription>
}
