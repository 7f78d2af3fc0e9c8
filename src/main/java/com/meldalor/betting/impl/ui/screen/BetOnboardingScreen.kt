/*
 * Wraps a BetOnboardingPayload as a fragment screen, and getFragment turns that payload into the
 * fragment.
 */
package com.meldalor.betting.impl.ui.screen

import com.meldalor.betting.api.ui.data.BetOnboardingPayload
import com.meldalor.betting.impl.ui.view.BetOnboardingFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The bet onboarding screen: a fresh [BetOnboardingFragment] for each payload. */
class BetOnboardingScreen(payload: BetOnboardingPayload) :
    AppScreen.FragmentScreen<BetOnboardingFragment, BetOnboardingPayload>(payload) {
    /**
     * Creation goes through the companion's instantiate, which attaches the payload with
     * addPayload.
     */
    override fun getFragment(payload: BetOnboardingPayload): BetOnboardingFragment =
        BetOnboardingFragment.instantiate(payload)
}
