package com.meldalor.superexpress.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The superexpress screen (its container opens on the superexpress page). */
@Parcelize
class SuperexpressPayload : BaseScreenPayload(ScreenKind.SUPEREXPRESS)
