/*
 * Navigation entry that opens the play-off details screen for its payload.
 */
package com.solrerix.worldcup.impl.fon.ui.screen

import com.solrerix.worldcup.api.ui.data.WorldCupPlayOffDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupPlayOffDetailsFragment
import com.meldalor.navigation.api.screen.AppScreen

internal class WorldCupPlayOffDetailsScreen(payload: WorldCupPlayOffDetailsPayload) :
    AppScreen.FragmentScreen<WorldCupPlayOffDetailsFragment, WorldCupPlayOffDetailsPayload>(payload) {

    /**
     * Creates the play-off details fragment from the given payload through its instantiate
     * factory.
     */
    override fun getFragment(payload: WorldCupPlayOffDetailsPayload): WorldCupPlayOffDetailsFragment =
        WorldCupPlayOffDetailsFragment.instantiate(payload)
}
