package com.meldalor.pinsettings.impl.ui.screen

import com.meldalor.core.commons.payload.PinSettingsPayload
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.pinsettings.impl.ui.view.PinSettingsFragment

/** The PIN and biometrics settings: a fresh [PinSettingsFragment] for each payload. */
class PinSettingsScreen(payload: PinSettingsPayload) :
    AppScreen.FragmentScreen<PinSettingsFragment, PinSettingsPayload>(payload) {
    override fun getFragment(payload: PinSettingsPayload): PinSettingsFragment = PinSettingsFragment.instantiate(payload)
}
