package com.meldalor.feature.favoriteteam.impl.fon.ui.view

import com.meldalor.core.impl.fon.ui.fragment.BaseBareBottomSheetDialogFragment
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.visualsettings.api.VisualSettingsPayload

/** The reminder's "to settings" button: opens the visual settings, where the favourite teams are chosen. */
internal fun BaseBareBottomSheetDialogFragment.settingsReminderAction() {
    router.openScreen(VisualSettingsPayload())
}

/** The same button on the favourite team onboarding screen. */
internal fun BaseFragment<*>.settingsReminderAction() {
    router.openScreen(VisualSettingsPayload())
}
