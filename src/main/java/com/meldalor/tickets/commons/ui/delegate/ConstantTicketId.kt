/*
 * Ignores the ticket result it receives and always returns the ticket id optional fixed at
 * construction, whether that result succeeded or failed.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.tickets.api.domain.FullTicket

internal class ConstantTicketId(
        private val ticketIdOpt: Optional<String>
) : (FallibleInstance<FullTicket>) -> Optional<String> {
    override fun invoke(it: FallibleInstance<FullTicket>) = ticketIdOpt
}
