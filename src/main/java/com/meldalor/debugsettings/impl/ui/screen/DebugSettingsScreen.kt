/*
 * Maps a debug settings payload to its screen, which builds the fragment through
 * DebugSettingsFragment.instantiate with that payload each time one is requested.
 */
package com.meldalor.debugsettings.impl.ui.screen

import com.meldalor.debugsettings.api.ui.data.DebugSettingsPayload
import com.meldalor.debugsettings.impl.ui.view.DebugSettingsFragment
import com.meldalor.navigation.api.screen.AppScreen

/** The debug settings screen: a fresh [DebugSettingsFragment] for each payload. */
class DebugSettingsScreen(payload: DebugSettingsPayload) :
    AppScreen.FragmentScreen<DebugSettingsFragment, DebugSettingsPayload>(payload) {
    override fun getFragment(payload: DebugSettingsPayload): DebugSettingsFragment = DebugSettingsFragment.instantiate(payload)
}
