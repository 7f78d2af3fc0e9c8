/*
 * Either a ticket's remaining message and attachment counts, or Infinite, which carries no counts.
 */
package com.meldalor.tickets.commons.ui.delegate.internal

internal sealed class TicketMessagesUsage {
    data class Info(
        val messagesLeftCount: Int,
        val attachmentsLeftCount: Int
    ) : TicketMessagesUsage()

    object Infinite : TicketMessagesUsage()
}
