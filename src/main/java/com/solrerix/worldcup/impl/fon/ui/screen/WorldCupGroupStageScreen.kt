/*
 * Navigation entry that opens the group stage screen for its payload.
 */
package com.solrerix.worldcup.impl.fon.ui.screen

import com.solrerix.worldcup.api.ui.data.WorldCupGroupStagePayload
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupGroupStageFragment
import com.meldalor.navigation.api.screen.AppScreen

internal class WorldCupGroupStageScreen(payload: WorldCupGroupStagePayload) :
    AppScreen.FragmentScreen<WorldCupGroupStageFragment, WorldCupGroupStagePayload>(payload) {

    /**
     * Builds the group stage fragment from the given payload through its instantiate factory.
     */
    override fun getFragment(payload: WorldCupGroupStagePayload): WorldCupGroupStageFragment =
        WorldCupGroupStageFragment.instantiate(payload)
}
