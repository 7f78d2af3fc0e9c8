package com.meldalor.betting.impl.ui.screen

import com.meldalor.betting.api.ui.data.BettingWebPayload
import com.meldalor.betting.impl.ui.view.BettingWebFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The web betting page: a fresh [BettingWebFragment] for each payload. */
internal class BettingWebScreen(payload: BettingWebPayload) :
    AppScreen.FragmentScreen<BettingWebFragment, BettingWebPayload>(payload) {
    override fun getFragment(payload: BettingWebPayload): BettingWebFragment = BettingWebFragment.instantiate(payload)
}
