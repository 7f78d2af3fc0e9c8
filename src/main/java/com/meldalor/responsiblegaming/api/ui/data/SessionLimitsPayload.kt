package com.meldalor.responsiblegaming.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The session (playing time) limits screen. */
@Parcelize
class SessionLimitsPayload : BaseScreenPayload(ScreenKind.RESPONSIBLE_GAMING_SESSION_LIMITS)
