/*
 * Takes a fragment together with the LiveData of subscription notifications that observe is to
 * watch for it.
 */
package com.meldalor.subscription.commons.ui.delegate

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.meldalor.subscription.api.domain.data.SubscriptionNotification

interface IEventSubscriptionNotificationViewDelegate {
    fun observe(fragment: Fragment, subscriptionNotificationLD: LiveData<SubscriptionNotification>)
}
