package com.meldalor.paymentsettings.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** The body of the card wallet's `AddCard` call: the session only. */
class AddCardRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
) : BaseRequestBody(clientId, fsid, deviceInfo)
