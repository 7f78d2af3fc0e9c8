package com.meldalor.tickets.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of the support API's getTemplates call. */
class GetTemplatesRequest(
    val includeDeleted: Boolean,
    clientId: Long?,
    fsid: String?,
    platform: IDeviceInfo
) : BaseRequestBody(clientId, fsid, platform)
