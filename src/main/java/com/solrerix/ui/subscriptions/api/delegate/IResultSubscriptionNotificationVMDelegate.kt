package com.solrerix.ui.subscriptions.api.delegate

import com.meldalor.subscription.api.domain.data.ResultSubscription
import kotlinx.coroutines.flow.Flow

/** A view model's part that tells its screen each coupon (un)subscription that went through. */
interface IResultSubscriptionNotificationVMDelegate {
    val resultSubscribeNotification: Flow<ResultSubscription>
}
