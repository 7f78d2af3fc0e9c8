/*
 * A fragment screen for the periods settings editor, holding its payload. Being internal, it can
 * be created only inside this module.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.settings

import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsSettingsPayload
import com.meldalor.navigation.api.screen.AppScreen

/** The availability periods settings screen: a fresh [AvailabilityPeriodsSettingsFragment] for each payload. */
internal class AvailabilityPeriodsSettingsScreen(payload: AvailabilityPeriodsSettingsPayload) :
    AppScreen.FragmentScreen<AvailabilityPeriodsSettingsFragment, AvailabilityPeriodsSettingsPayload>(payload) {
    /**
     * Builds the fragment through instantiate, passing the same payload.
     */
    override fun getFragment(payload: AvailabilityPeriodsSettingsPayload): AvailabilityPeriodsSettingsFragment =
        AvailabilityPeriodsSettingsFragment.instantiate(payload)
}
