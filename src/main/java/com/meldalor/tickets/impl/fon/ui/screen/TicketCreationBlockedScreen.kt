package com.meldalor.tickets.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.tickets.impl.fon.ui.view.TicketCreationBlockedDialogFragment

/** The ticket templates' payload for an account that may not create requests: the screen telling so. */
class TicketCreationBlockedScreen(payload: TicketTemplatesPayload.Blocked) :
    AppScreen.FragmentScreen<TicketCreationBlockedDialogFragment, TicketTemplatesPayload.Blocked>(payload) {

    override fun getFragment(payload: TicketTemplatesPayload.Blocked): TicketCreationBlockedDialogFragment =
        TicketCreationBlockedDialogFragment.instantiate(payload)
}
