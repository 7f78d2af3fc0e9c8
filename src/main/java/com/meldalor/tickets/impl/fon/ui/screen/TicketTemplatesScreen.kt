/*
 * Binds a Normal templates payload to a navigation screen.
 */
package com.meldalor.tickets.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.tickets.impl.fon.ui.view.TicketTemplatesFragment

class TicketTemplatesScreen(payload: TicketTemplatesPayload.Normal) :
    AppScreen.FragmentScreen<TicketTemplatesFragment, TicketTemplatesPayload.Normal>(payload) {

    override fun getFragment(payload: TicketTemplatesPayload.Normal): TicketTemplatesFragment {
        // The navigation layer passes the stored payload back here, and the fragment is built
        // through its instantiate factory from that payload.
        return TicketTemplatesFragment.instantiate(payload)
    }
}
