package com.solrerix.domain.subscriptions.impl

import com.solrerix.domain.subscriptions.api.IGetCouponSubscriptions
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import javax.inject.Inject

class GetCouponSubscriptions @Inject constructor(
    private val couponSubscriptionUC: ICouponSubscriptionUC,
) : IGetCouponSubscriptions {

    override fun invoke(): Flow<Set<String>> = couponSubscriptionUC.rxCouponMarkerItems.asFlow()
}
