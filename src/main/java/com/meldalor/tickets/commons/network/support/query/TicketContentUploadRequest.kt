package com.meldalor.tickets.commons.network.support.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of a ticket file upload: the file's name and its content in Base64. */
class TicketContentUploadRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val name: String,
    val base64: String
) : BaseRequestBody(clientId, fsid, deviceInfo)
