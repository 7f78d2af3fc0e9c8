/*
 * Adapts the RxJava stream of coupon subscription results into a Kotlin Flow.
 */
package com.solrerix.domain.subscriptions.impl

import com.solrerix.domain.subscriptions.api.IGetResultSubscribeNotificationUC
import com.meldalor.subscription.api.domain.data.ResultSubscription
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import javax.inject.Inject

class GetResultSubscribeNotificationUC @Inject constructor(
    private val couponSubscriptionUC: ICouponSubscriptionUC,
) : IGetResultSubscribeNotificationUC {

    /**
     * No dispatcher is set, so unlike the markers flow the Rx source is subscribed in the
     * collector's context.
     */
    override fun invoke(): Flow<ResultSubscription> = couponSubscriptionUC.rxResultSubscribeNotification.asFlow()
}
