/*
 * Uploads a list of files as documents of one ticket message and reduces the results to a single
 * outcome. The upload Singles are zipped, so the result is produced only after every upload has
 * emitted. The ticket given at construction is returned unchanged on success, and the upload
 * results are discarded.
 */
package com.meldalor.tickets.commons.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.tickets.api.domain.TicketMessage
import com.meldalor.tickets.commons.network.dto.TicketDTO
import io.reactivex.Single
import java.io.File

internal class TicketAttachmentsStep(
    private val attachedFiles: List<File>,
    private val repository: TicketsRepository,
    private val ticket: TicketDTO
) : (TicketMessage) -> Single<FallibleInstance<TicketDTO>> {

    override fun invoke(ticketMessage: TicketMessage): Single<FallibleInstance<TicketDTO>> =
        Single.zip(
            attachedFiles.map {
                repository.attachDocument(
                    ticketId = ticket.objectId,
                    messageId = ticketMessage.id,
                    file = it
                )
            }
        ) { results ->
            val error = results.filterIsInstance<FallibleInstance<*>>()
                .firstOrNull { it is FallibleInstance.Error } as? FallibleInstance.Error<*>
            // The first Error in file order wins: if the second and third uploads both fail, the
            // second one's errorData is returned. A thrown error from any upload makes the whole
            // zip signal onError instead.
            if (error == null) {
                ticket.asFallibleInstance()
            } else {
                FallibleInstance.Error<TicketDTO>(error.errorData)
            }
        }
}
