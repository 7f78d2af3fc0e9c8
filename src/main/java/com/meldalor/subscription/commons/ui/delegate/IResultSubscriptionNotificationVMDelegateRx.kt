package com.meldalor.subscription.commons.ui.delegate

import androidx.lifecycle.LiveData
import com.meldalor.subscription.api.domain.data.SubscriptionNotification

/** A view model's part (Rx screens) that tells its screen each coupon (un)subscription that went through. */
interface IResultSubscriptionNotificationVMDelegateRx {
    val resultSubscribeNotification: LiveData<SubscriptionNotification>
}
