package com.meldalor.tickets.commons.network.support.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of a ticket comment: its text and the ids of the files uploaded for it. */
class TicketCommentRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val message: String?,
    val attachments: List<String>
) : BaseRequestBody(clientId, fsid, deviceInfo)
