package com.meldalor.loyalty.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of loyalty/getProgresses: the client's progresses, optionally of one promo only. */
class ProgressesRequest(
    val includeInactive: Boolean,
    val promoId: String?,
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
) : BaseRequestBody(clientId, fsid, deviceInfo)
