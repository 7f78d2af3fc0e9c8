/*
 * Dialog screen for the visual settings: getDialogFragment turns the VisualSettingsPayload into
 * the sheet's fragment through VisualSettingsDialogFragment.instantiate.
 */
package com.meldalor.visualsettings.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.BaseDialogScreen
import com.meldalor.visualsettings.api.VisualSettingsPayload
import com.meldalor.visualsettings.impl.fon.ui.view.VisualSettingsDialogFragment

/** The visual settings sheet, over the screens. */
class VisualSettingsScreen(payload: VisualSettingsPayload) :
    BaseDialogScreen<VisualSettingsDialogFragment, VisualSettingsPayload>(payload) {

    override fun getDialogFragment(payload: VisualSettingsPayload) = VisualSettingsDialogFragment.instantiate(payload)
}
