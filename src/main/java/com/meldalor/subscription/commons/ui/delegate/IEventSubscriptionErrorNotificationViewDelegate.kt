/*
 * The view side that a fragment hands its view model's error LiveData to through observe.
 */
package com.meldalor.subscription.commons.ui.delegate

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.meldalor.core.api.data.IErrorData

interface IEventSubscriptionErrorNotificationViewDelegate {
    fun observe(fragment: Fragment, error: LiveData<IErrorData>)
}
