package com.meldalor.settings.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The marketing communication settings. */
@Parcelize
class MarketingSettingsPayload : BaseScreenPayload(ScreenKind.MARKETING_SETTINGS)
