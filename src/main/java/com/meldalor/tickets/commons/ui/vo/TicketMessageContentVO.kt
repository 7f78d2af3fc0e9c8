package com.meldalor.tickets.commons.ui.vo

import com.welmedor.rtrenderer.android.api.data.RTEntityVO

/** A ticket message's text: plain (HTML) or rich text entities. */
sealed class TicketMessageContentVO {
    data class PlainText(val text: String) : TicketMessageContentVO()
    data class RichText(val items: List<RTEntityVO>) : TicketMessageContentVO()
}
