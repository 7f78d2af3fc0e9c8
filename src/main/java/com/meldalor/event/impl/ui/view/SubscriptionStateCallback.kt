/*
 * Hands each emitted subscription state straight to the menu action view, which renders it; the
 * callback keeps no state of its own.
 */
package com.meldalor.event.impl.ui.view

import com.meldalor.event.impl.ui.widget.eventheader.EventSubscriptionMenuView
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState

internal class SubscriptionStateCallback(
    private val actionView: EventSubscriptionMenuView
): (EventSubscriptionState) -> Unit {

    override fun invoke(state: EventSubscriptionState) {
        actionView.acceptState(state)
    }
}
