/*
 * Navigation screen holding a WorldCupPayload; getFragment builds the WorldCupFragment by passing
 * the payload it receives to WorldCupFragment.instantiate.
 */
package com.solrerix.worldcup.impl.fon.ui.screen

import com.solrerix.worldcup.api.ui.data.WorldCupPayload
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupFragment
import com.meldalor.navigation.api.screen.AppScreen

class WorldCupScreen(payload: WorldCupPayload) :
    AppScreen.FragmentScreen<WorldCupFragment, WorldCupPayload>(payload) {

    override fun getFragment(payload: WorldCupPayload): WorldCupFragment =
        WorldCupFragment.instantiate(payload)

}
