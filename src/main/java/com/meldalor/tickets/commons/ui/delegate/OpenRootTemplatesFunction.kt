/*
 * Merges a tickets result and a template items result into one BasicData result, which succeeds
 * only when both inputs succeed.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.tickets.api.domain.TemplateItem
import com.meldalor.tickets.api.domain.Ticket

internal object OpenRootTemplatesFunction: (FallibleInstance<List<Ticket>>, FallibleInstance<List<TemplateItem>>) -> FallibleInstance<TicketTemplatesVMDelegate.BasicData> {
    override fun invoke(
        ticketsInstance: FallibleInstance<List<Ticket>>,
        templatesInstance: FallibleInstance<List<TemplateItem>>
    ): FallibleInstance<TicketTemplatesVMDelegate.BasicData> {
        // Tickets are checked first, so when both inputs fail, the tickets error is passed on and
        // the templates error is dropped.
        return when (ticketsInstance) {
            is FallibleInstance.Success -> {
                when (templatesInstance) {
                    is FallibleInstance.Success -> {
                        // Both lists go into BasicData unchanged, without filtering.
                        TicketTemplatesVMDelegate.BasicData(
                            ticketsInstance.instance, templatesInstance.instance
                        ).asFallibleInstance()
                    }
                    is FallibleInstance.Error -> {
                        // A new Error is built, carrying only the error data, because the result
                        // type differs from the input type.
                        FallibleInstance.Error(templatesInstance.errorData)
                    }
                }
            }
            is FallibleInstance.Error -> {
                FallibleInstance.Error(ticketsInstance.errorData)
            }
        }
    }
}
