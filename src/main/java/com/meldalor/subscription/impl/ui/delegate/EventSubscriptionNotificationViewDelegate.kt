/*
 * Displays each emitted subscription notification as a text bottom bar on the fragment's view.
 * observe registers against the view lifecycle. handleNotification resolves the title with the
 * view's context and wires the tap to open the subscriptions screen when the notification allows
 * it.
 */
package com.meldalor.subscription.impl.ui.delegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.meldalor.core.impl.fon.ui.widget.bottombar.TextBottomBar
import com.meldalor.navigation.api.IRouter
import com.meldalor.subscription.api.domain.data.SubscriptionNotification
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationViewDelegate
import javax.inject.Inject

class EventSubscriptionNotificationViewDelegate @Inject constructor(
        internal val router: IRouter,
) : IEventSubscriptionNotificationViewDelegate {

    override fun observe(fragment: Fragment, subscriptionNotificationLD: LiveData<SubscriptionNotification>) {
        // requireView is called per emission; with viewLifecycleOwner the observer only runs while
        // the view exists.
        subscriptionNotificationLD.observe(fragment.viewLifecycleOwner) { handleNotification(fragment.requireView(), it) }
    }

    private fun handleNotification(view: View, notification: SubscriptionNotification) {
        TextBottomBar.make(view, notification.title.get(view.context), 0)
                .setOnClickListener {
                    // The listener is attached for every notification and the flag is checked at
                    // tap time, so a non-clickable one such as NoFavorite still shows but a tap
                    // does nothing.
                    if (notification.isClickable) {
                        router.openSubscriptions()
                    }
                }
                .show()
    }
    
}
