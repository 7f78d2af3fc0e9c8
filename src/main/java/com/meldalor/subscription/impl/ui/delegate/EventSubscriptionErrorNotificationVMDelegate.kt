package com.meldalor.subscription.impl.ui.delegate

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.data.IErrorData
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionErrorNotificationVMDelegate

/** The followed event's error notices of a screen's view model, for its view delegate to show. */
class EventSubscriptionErrorNotificationVMDelegate : IEventSubscriptionErrorNotificationVMDelegate {
    override val errorNotification = MutableLiveData<IErrorData>()
}
