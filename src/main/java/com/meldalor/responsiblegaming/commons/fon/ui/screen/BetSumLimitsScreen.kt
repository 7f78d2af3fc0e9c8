/*
 * Navigation entry for the bet-sum limits screen: the payload is passed to the superclass, and
 * getFragment builds the fragment from the payload it receives.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.responsiblegaming.api.ui.data.BetSumLimitsPayload
import com.meldalor.responsiblegaming.commons.fon.ui.view.BetSumLimitsFragment

/** The bet-sum limits screen: a fresh [BetSumLimitsFragment] for each payload. */
class BetSumLimitsScreen(payload: BetSumLimitsPayload) :
    AppScreen.FragmentScreen<BetSumLimitsFragment, BetSumLimitsPayload>(payload) {
    /**
     * The fragment comes from its own instantiate factory, given the payload.
     */
    override fun getFragment(payload: BetSumLimitsPayload): BetSumLimitsFragment =
        BetSumLimitsFragment.instantiate(payload)
}
