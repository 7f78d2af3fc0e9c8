package com.solrerix.bets.impl.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.bets.impl.ui.data.BettingHistoryFilterPayload
import com.solrerix.bets.impl.ui.view.BettingHistoryFilterFragment

/** The bet type filter of the bets history: a fresh [BettingHistoryFilterFragment] for each payload. */
class BettingHistoryFilterScreen(payload: BettingHistoryFilterPayload) :
    AppScreen.FragmentScreen<BettingHistoryFilterFragment, BettingHistoryFilterPayload>(payload) {
    override fun getFragment(payload: BettingHistoryFilterPayload): BettingHistoryFilterFragment =
        BettingHistoryFilterFragment.instantiate(payload)
}
