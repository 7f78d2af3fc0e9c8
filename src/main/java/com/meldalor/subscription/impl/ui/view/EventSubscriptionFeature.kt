/*
 * Shows an event's follow choices as a plain list dialog and reports the picked choice through the
 * callback.
 */
package com.meldalor.subscription.impl.ui.view

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.event.impl.R
import com.meldalor.navigation.api.IRouter
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState

/**
 * The follow dialog of an event, as its callers use it: the notification kinds to choose from
 * (start, all moments, result) and unfollowing; the choice goes to the callback with a notice.
 */
class EventSubscriptionFeature(
    private val fragment: Fragment,
    private val router: IRouter
) {

    fun showEventSubscriptionDialog(
        context: Context,
        parameters: EventSubscriptionState,
        callback: (EventSubscription, Boolean) -> Unit
    ) {
        // Nothing is shown for any state other than Available; past this line, parameters is
        // smart-cast to Available.
        val subscription = (parameters as? EventSubscriptionState.Available)?.subscription ?: return
        // The plus applies to the whole if result, so a full subscription offers four items
        // (start, all, result, none) and otherwise only two (result, none).
        val types = if (parameters.isFullSubscriptionAvailable) {
            listOf(EventSubscriptionType.EVENT_START, EventSubscriptionType.EVENT_PROCESS, EventSubscriptionType.EVENT_RESULT)
        } else {
            listOf(EventSubscriptionType.EVENT_RESULT)
        } + EventSubscriptionType.NO_FAVORITE
        // Titles follow the order of types, so a tapped index picks the matching type; NO_FAVORITE
        // falls to the else branch.
        val titles = types.map {
            context.getString(
                when (it) {
                    EventSubscriptionType.EVENT_START -> R.string.event_subscription_start
                    EventSubscriptionType.EVENT_PROCESS -> R.string.event_subscription_all
                    EventSubscriptionType.EVENT_RESULT -> R.string.event_subscription_result
                    else -> R.string.event_subscription_none
                }
            )
        }.toTypedArray()
        // The callback receives a copy of the subscription with the chosen type, and true as its
        // second argument.
        AlertDialog.Builder(context)
            .setItems(titles) { _, index -> callback(subscription.copy(subscriptionType = types[index]), true) }
            .show()
    }
}
