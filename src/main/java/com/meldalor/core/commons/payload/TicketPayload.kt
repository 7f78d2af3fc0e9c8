package com.meldalor.core.commons.payload

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** One support ticket; [backToTicketsIsAvailable] when opened from the tickets list (no link back to them is shown then). */
@Parcelize
data class TicketPayload(
    val ticketId: String,
    val backToTicketsIsAvailable: Boolean = false,
) : BaseScreenPayload(ScreenKind.CONTACT_CENTER_TICKET)
