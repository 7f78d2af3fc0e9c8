/*
 * Binds BettingHistoryPayload to BettingHistoryFragment for the navigation layer, which passes the
 * payload back into getFragment.
 */
package com.solrerix.bets.impl.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.bets.api.ui.data.BettingHistoryPayload
import com.solrerix.bets.impl.ui.view.BettingHistoryFragment

/** The bets history: a fresh [BettingHistoryFragment] for each payload. */
class BettingHistoryScreen(payload: BettingHistoryPayload) :
    AppScreen.FragmentScreen<BettingHistoryFragment, BettingHistoryPayload>(payload) {
    /**
     * Hands the payload straight to instantiate and adds nothing.
     */
    override fun getFragment(payload: BettingHistoryPayload): BettingHistoryFragment =
        BettingHistoryFragment.instantiate(payload)
}
