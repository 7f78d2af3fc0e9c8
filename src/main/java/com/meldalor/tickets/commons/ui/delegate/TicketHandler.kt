/*
 * Forwards each loaded ticket result, whether success or failure, to the receiver's handleTicket.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.meldalor.core.api.data.FallibleInstance

internal class TicketHandler(
    private val receiver: TicketVMDelegate
) : (FallibleInstance<TicketVMDelegate.TicketInfo>) -> Unit {
    override fun invoke(result: FallibleInstance<TicketVMDelegate.TicketInfo>) {
        receiver.handleTicket(result)
    }
}
