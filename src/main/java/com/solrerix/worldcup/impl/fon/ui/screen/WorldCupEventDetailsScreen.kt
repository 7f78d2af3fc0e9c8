/*
 * Navigation entry for the world cup match details, which keeps the payload it was built with.
 */
package com.solrerix.worldcup.impl.fon.ui.screen

import com.solrerix.worldcup.api.ui.data.WorldCupEventDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupEventDetailsFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The match details, a new fragment with the payload each time. */
internal class WorldCupEventDetailsScreen(payload: WorldCupEventDetailsPayload) :
    AppScreen.FragmentScreen<WorldCupEventDetailsFragment, WorldCupEventDetailsPayload>(payload) {

    /**
     * Builds the fragment from the payload handed in, through the fragment's own factory.
     */
    override fun getFragment(payload: WorldCupEventDetailsPayload): WorldCupEventDetailsFragment =
        WorldCupEventDetailsFragment.instantiate(payload)
}
