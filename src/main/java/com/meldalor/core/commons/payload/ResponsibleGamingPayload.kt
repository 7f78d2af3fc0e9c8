package com.meldalor.core.commons.payload

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the responsible gaming settings. */
@Parcelize
class ResponsibleGamingPayload : BaseScreenPayload(ScreenKind.RESPONSIBLE_GAMING)
