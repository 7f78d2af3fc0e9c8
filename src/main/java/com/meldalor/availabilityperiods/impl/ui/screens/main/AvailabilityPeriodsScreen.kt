/*
 * A navigation fragment screen for the availability periods list, holding an
 * AvailabilityPeriodsPayload.
 */
package com.meldalor.availabilityperiods.impl.ui.screens.main

import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsPayload
import com.meldalor.navigation.api.screen.AppScreen

/** The availability periods screen: a fresh [AvailabilityPeriodsFragment] for each payload. */
class AvailabilityPeriodsScreen(payload: AvailabilityPeriodsPayload) :
    AppScreen.FragmentScreen<AvailabilityPeriodsFragment, AvailabilityPeriodsPayload>(payload) {
    /**
     * Passes the payload to instantiate.
     */
    override fun getFragment(payload: AvailabilityPeriodsPayload): AvailabilityPeriodsFragment =
        AvailabilityPeriodsFragment.instantiate(payload)
}
