package com.meldalor.settings.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The app settings screen. */
@Parcelize
class SettingsPayload : BaseScreenPayload(ScreenKind.SETTINGS)
