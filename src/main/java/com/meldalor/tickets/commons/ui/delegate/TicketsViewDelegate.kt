/*
 * Subscribes handlers to five streams of a view-model delegate for the lifetime of a given owner.
 */
package com.meldalor.tickets.commons.ui.delegate

import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner

internal abstract class TicketsViewDelegate(
        private val vmDelegate: ITicketsVMDelegate
) : ITicketsViewDelegate {

    /**
     * Subclasses that override this must call super, or none of the five subscriptions is made.
     */
    @CallSuper
    override fun observe(lifecycleOwner: LifecycleOwner) {

        vmDelegate.run {

            ticketFilters.observe(lifecycleOwner, ::onTicketFiltersRetrieved)
            alert.observe(lifecycleOwner, ::onAlertRetrieved)
            tickets.observe(lifecycleOwner, ::onTicketsRetrieved)
            isNewTicketButtonShown.observe(lifecycleOwner, ::onNewTicketButtonVisibilityChanged)
            error.observe(lifecycleOwner, ::onError)
        }
    }
}
