package com.meldalor.subscription.commons.ui.delegate

import androidx.lifecycle.LiveData
import com.meldalor.core.api.data.IErrorData

/** The event subscription's error notification of a screen's view model: the errors its view delegate shows. */
interface IEventSubscriptionErrorNotificationVMDelegate {
    val errorNotification: LiveData<IErrorData>
}
