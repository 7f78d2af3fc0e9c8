/*
 * Navigation entry that opens the overview details screen for its payload.
 */
package com.solrerix.worldcup.impl.fon.ui.screen

import com.solrerix.worldcup.api.ui.data.WorldCupOverviewDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupOverviewDetailsFragment
import com.meldalor.navigation.api.screen.AppScreen

internal class WorldCupOverviewDetailsScreen(payload: WorldCupOverviewDetailsPayload) :
    AppScreen.FragmentScreen<WorldCupOverviewDetailsFragment, WorldCupOverviewDetailsPayload>(payload) {

    /**
     * Creates the overview details fragment from the given payload through its instantiate
     * factory.
     */
    override fun getFragment(payload: WorldCupOverviewDetailsPayload): WorldCupOverviewDetailsFragment =
        WorldCupOverviewDetailsFragment.instantiate(payload)
}
