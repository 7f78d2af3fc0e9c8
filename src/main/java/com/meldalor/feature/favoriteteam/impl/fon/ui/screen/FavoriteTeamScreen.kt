/*
 * Opens the favourite team onboarding as a full fragment screen: the payload goes to
 * AppScreen.FragmentScreen, and getFragment builds the onboarding fragment from a payload through
 * its instantiate.
 */
package com.meldalor.feature.favoriteteam.impl.fon.ui.screen

import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamPayload
import com.meldalor.feature.favoriteteam.impl.fon.ui.view.FavoriteTeamOnboardingFragment
import com.meldalor.navigation.api.screen.AppScreen

class FavoriteTeamScreen(payload: FavoriteTeamPayload) :
    AppScreen.FragmentScreen<FavoriteTeamOnboardingFragment, FavoriteTeamPayload>(payload) {

    override fun getFragment(payload: FavoriteTeamPayload): FavoriteTeamOnboardingFragment =
        FavoriteTeamOnboardingFragment.instantiate(payload)
}
