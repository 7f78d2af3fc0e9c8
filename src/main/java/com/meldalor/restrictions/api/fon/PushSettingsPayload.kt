package com.meldalor.restrictions.api.fon

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The app's push notification settings screen. */
@Parcelize
class PushSettingsPayload : BaseScreenPayload(ScreenKind.PUSH_SETTINGS)
