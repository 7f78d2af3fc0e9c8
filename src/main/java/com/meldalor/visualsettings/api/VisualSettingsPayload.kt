package com.meldalor.visualsettings.api

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the visual settings; [needRestartApp] restarts the app once they are changed. */
@Parcelize
data class VisualSettingsPayload(
    val needRestartApp: Boolean = false,
) : BaseScreenPayload(ScreenKind.VISUAL_SETTINGS)
