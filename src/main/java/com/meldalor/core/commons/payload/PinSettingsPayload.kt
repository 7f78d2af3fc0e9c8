package com.meldalor.core.commons.payload

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the PIN and biometrics settings. */
@Parcelize
class PinSettingsPayload : BaseScreenPayload(ScreenKind.PIN_SETTINGS)
