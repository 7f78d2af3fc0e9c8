/*
 * Exposes the reactive coupon subscription use case as a suspending call that returns an FResult.
 */
package com.solrerix.domain.subscriptions.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.subscriptions.api.ISubscribeToCoupon
import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import kotlinx.coroutines.rx2.await
import javax.inject.Inject

class SubscribeToCoupon @Inject constructor(
    private val couponSubscriptionUC: ICouponSubscriptionUC,
    private val fallibleInstanceToFResultMapper: FallibleInstanceToFResultMapper,
) : ISubscribeToCoupon {

    override suspend operator fun invoke(
        marker: String,
        isSubscribed: Boolean,
        shouldShowNotification: Boolean,
    ): FResult<Unit> {
        // The mapper only converts a successful emission; if the use case's stream fails, await
        // throws that error instead of returning an FResult.
        return couponSubscriptionUC.subscribe(marker, isSubscribed, shouldShowNotification)
            .map(fallibleInstanceToFResultMapper::map)
            .await()
    }
}
