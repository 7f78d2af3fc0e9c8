package com.meldalor.tickets.commons.network.support

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.form.impl.fon.sdklegacy.response.TicketSubmitFormResponse
import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.meldalor.tickets.commons.network.support.query.TicketCatalogResponse
import com.meldalor.tickets.commons.network.support.query.TicketContentDownloadResponse
import com.meldalor.tickets.commons.network.support.query.TicketDetailsResponse
import com.meldalor.tickets.commons.network.support.query.TicketResponse
import com.meldalor.tickets.commons.network.support.query.TicketsListResponse
import io.reactivex.Single
import java.io.File

/** The customer support tickets of one ticket type (general or withdrawal requests). */
interface ICustomerSupportDataSource {

    /** The client's tickets in the given statuses created between the two times (seconds). */
    fun tickets(statuses: Collection<TicketStatus>, secondsFrom: Long, secondsTo: Long): Single<TicketsListResponse>

    fun ticketDetails(ticketId: Long): Single<TicketDetailsResponse>

    /** A comment on a ticket, the attachments uploaded first. */
    fun ticketComment(ticketId: Long, message: String?, attachments: List<File>): Single<FallibleInstance<TicketResponse>>

    fun ticketClose(ticketId: Long): Single<TicketSubmitFormResponse>

    /** The ticket types (subjects) of this catalog. */
    fun themes(): Single<TicketCatalogResponse>

    fun downloadContent(contentId: String): Single<TicketContentDownloadResponse>
}
