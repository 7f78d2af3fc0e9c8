package com.meldalor.core.commons.payload

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the responsible gaming settings; [screenName] is the screen its footer reports. */
@Parcelize
class ResponsibleGamingPayload(
    val screenName: ScreenKind = ScreenKind.RESPONSIBLE_GAMING,
) : BaseScreenPayload(ScreenKind.RESPONSIBLE_GAMING)
