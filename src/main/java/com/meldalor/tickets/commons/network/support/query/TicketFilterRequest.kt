package com.meldalor.tickets.commons.network.support.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.tickets.commons.network.support.data.TicketFilter

/** Body of a ticket filter call. */
class TicketFilterRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val filter: TicketFilter
) : BaseRequestBody(clientId, fsid, deviceInfo)
