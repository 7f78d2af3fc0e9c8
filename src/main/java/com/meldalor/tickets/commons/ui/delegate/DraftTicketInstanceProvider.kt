/*
 * Ignores the array it is given and wraps the ticket fixed at construction as a successful result,
 * fitting a combiner over several values.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.tickets.api.domain.FullTicket

internal class DraftTicketInstanceProvider(
        private val fullTicket: FullTicket
) : (Array<Any?>) -> FallibleInstance<FullTicket> {
    override fun invoke(it: Array<Any?>) = fullTicket.asFallibleInstance()
}
