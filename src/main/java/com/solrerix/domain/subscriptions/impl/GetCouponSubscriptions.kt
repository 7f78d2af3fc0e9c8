/*
 * Adapts the RxJava stream of subscribed coupon markers into a Kotlin Flow.
 */
package com.solrerix.domain.subscriptions.impl

import com.solrerix.domain.subscriptions.api.IGetCouponSubscriptions
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.rx2.asFlow
import javax.inject.Inject

/**
 * flowOn moves only the upstream Rx subscription to the IO dispatcher; collectors still receive
 * the sets in their own context.
 */
class GetCouponSubscriptions @Inject constructor(
    private val couponSubscriptionUC: ICouponSubscriptionUC,
) : IGetCouponSubscriptions {

    /** Read off the main thread: the subscriptions come from the device's database. */
    override fun invoke(): Flow<Set<String>> = couponSubscriptionUC.rxCouponMarkerItems.asFlow().flowOn(Dispatchers.IO)
}
