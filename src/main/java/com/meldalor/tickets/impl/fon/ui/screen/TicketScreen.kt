/*
 * Navigation target for one support ticket, keyed by its payload.
 */
package com.meldalor.tickets.impl.fon.ui.screen

import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.tickets.impl.fon.ui.view.TicketFragment

/** One support ticket: a fresh [TicketFragment] for each payload. */
internal class TicketScreen(payload: TicketPayload) :
    AppScreen.FragmentScreen<TicketFragment, TicketPayload>(payload) {
    /**
     * Fragment creation is handed to TicketFragment.instantiate, which receives the payload given
     * to this call.
     */
    override fun getFragment(payload: TicketPayload): TicketFragment = TicketFragment.instantiate(payload)
}
