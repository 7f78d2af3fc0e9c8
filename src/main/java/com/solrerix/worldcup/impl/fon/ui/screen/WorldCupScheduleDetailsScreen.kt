/*
 * Navigation entry that opens the schedule details screen for its payload.
 */
package com.solrerix.worldcup.impl.fon.ui.screen

import com.solrerix.worldcup.api.ui.data.WorldCupScheduleDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.view.WorldCupScheduleDetailsFragment
import com.meldalor.navigation.api.screen.AppScreen

internal class WorldCupScheduleDetailsScreen(payload: WorldCupScheduleDetailsPayload) :
    AppScreen.FragmentScreen<WorldCupScheduleDetailsFragment, WorldCupScheduleDetailsPayload>(payload) {

    /**
     * Creates the schedule details fragment from the given payload through its instantiate
     * factory.
     */
    override fun getFragment(payload: WorldCupScheduleDetailsPayload): WorldCupScheduleDetailsFragment =
        WorldCupScheduleDetailsFragment.instantiate(payload)
}
