package com.meldalor.core.commons.payload

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** One support ticket; [isPublished] when it was just sent from the app; [backToTicketsIsAvailable] shows a link back to the tickets. */
@Parcelize
data class TicketPayload(
    val ticketId: String,
    val isPublished: Boolean = false,
    val backToTicketsIsAvailable: Boolean = false,
) : BaseScreenPayload(ScreenKind.CONTACT_CENTER_TICKET)
