/*
 * A navigation screen for the list of withdrawal tickets. Each getFragment call builds a new
 * WithdrawalTicketsFragment from the payload, which carries the screen name the list is reported
 * under.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketsPayload
import com.meldalor.withdrawaltickets.impl.fon.ui.view.WithdrawalTicketsFragment

/** The client's withdrawal requests: a fresh [WithdrawalTicketsFragment] for each payload. */
internal class WithdrawalTicketsScreen(payload: WithdrawalTicketsPayload) :
    AppScreen.FragmentScreen<WithdrawalTicketsFragment, WithdrawalTicketsPayload>(payload) {
    override fun getFragment(payload: WithdrawalTicketsPayload): WithdrawalTicketsFragment =
        WithdrawalTicketsFragment.instantiate(payload)
}
