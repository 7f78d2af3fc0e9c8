/*
 * A navigation screen for one withdrawal ticket: each getFragment call builds a new
 * WithdrawalTicketFragment from the payload that holds the ticket id.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketPayload
import com.meldalor.withdrawaltickets.impl.fon.ui.view.WithdrawalTicketFragment

/** One withdrawal request: a fresh [WithdrawalTicketFragment] for each payload. */
internal class WithdrawalTicketScreen(payload: WithdrawalTicketPayload) :
    AppScreen.FragmentScreen<WithdrawalTicketFragment, WithdrawalTicketPayload>(payload) {
    override fun getFragment(payload: WithdrawalTicketPayload): WithdrawalTicketFragment =
        WithdrawalTicketFragment.instantiate(payload)
}
