/*
 * Supplies an already loaded ticket, wrapped as a fallible instance, to code that expects a
 * function over an argument array.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.tickets.api.domain.FullTicket

internal class FullTicketProvider(
    private val ticket: FullTicket
) : (Array<out Any>) -> FallibleInstance<FullTicket> {
    /**
     * The arguments are ignored, and each call returns the same ticket.
     */
    override fun invoke(it: Array<out Any>): FallibleInstance<FullTicket> = ticket.asFallibleInstance()
}
