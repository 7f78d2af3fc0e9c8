package com.meldalor.core.commons.payload

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The client's support tickets list; [screenName] is the screen it is reported as. */
@Parcelize
class TicketsPayload(
    val screenName: ScreenKind = ScreenKind.CONTACT_CENTER_TICKETS,
) : BaseScreenPayload(ScreenKind.CONTACT_CENTER_TICKETS)
