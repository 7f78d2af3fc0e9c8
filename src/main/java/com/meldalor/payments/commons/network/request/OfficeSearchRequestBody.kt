package com.meldalor.payments.commons.network.request

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** The body of the office search: the session, the chosen bank and the text typed. */
class OfficeSearchRequestBody(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val bankId: Int,
    val query: String,
) : BaseRequestBody(clientId, fsid, deviceInfo)
