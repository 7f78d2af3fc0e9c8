/*
 * Hands a successfully loaded ticket to the delegate to fill the form; an error result is ignored,
 * leaving the form as it was.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.tickets.api.domain.FullTicket

internal class FillFormFromDraft(
        private val delegate: TicketTemplatesVMDelegate
) : (FallibleInstance<FullTicket>) -> Unit {
    override fun invoke(instance: FallibleInstance<FullTicket>) {
        if (instance is FallibleInstance.Success) {
            delegate.fillFormFromDraft(instance.instance)
        }
    }
}
