/*
 * A view model's part that exposes event subscription notifications as LiveData for its screen.
 */
package com.meldalor.subscription.commons.ui.delegate

import androidx.lifecycle.LiveData
import com.meldalor.subscription.api.domain.data.SubscriptionNotification

interface IEventSubscriptionNotificationVMDelegate {
    val eventSubscribeNotification: LiveData<SubscriptionNotification>
}
