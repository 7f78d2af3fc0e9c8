/*
 * Request body for creating a ticket from a named template; clientId, fsid and deviceInfo are
 * passed up to BaseRequestBody.
 */
package com.meldalor.tickets.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.tickets.commons.network.dto.TicketFieldValueDTO

class CreateTicketRequest(
    val templateName: String,
    val ticket: Ticket,
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo
) : BaseRequestBody(clientId, fsid, deviceInfo) {
    /**
     * Ticket content sent on creation; fields must be non-null, while notifiers and description
     * may be null.
     */
    class Ticket(
        val sysId: Int,
        val clientVersion: String,
        val notifiers: List<String>?,
        val description: String?,
        val fields: List<TicketFieldValueDTO>
    )
}
