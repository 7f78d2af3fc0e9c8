package com.solrerix.domain.subscriptions.api

import com.meldalor.subscription.api.domain.data.ResultSubscription
import kotlinx.coroutines.flow.Flow

/** Each coupon (un)subscription that has gone through, as it happens. */
interface IGetResultSubscribeNotificationUC {
    operator fun invoke(): Flow<ResultSubscription>
}
