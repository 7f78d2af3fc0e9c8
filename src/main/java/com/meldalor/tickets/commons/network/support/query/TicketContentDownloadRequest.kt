package com.meldalor.tickets.commons.network.support.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of a ticket file's load call (the file is named in the path). */
class TicketContentDownloadRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo
) : BaseRequestBody(clientId, fsid, deviceInfo)
