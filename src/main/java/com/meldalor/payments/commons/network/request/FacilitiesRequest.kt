package com.meldalor.payments.commons.network.request

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** The body of `ps/group/load`: the session and the kind of payment systems asked for (deposit or withdrawal). */
class FacilitiesRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val type: Int,
) : BaseRequestBody(clientId, fsid, deviceInfo)
