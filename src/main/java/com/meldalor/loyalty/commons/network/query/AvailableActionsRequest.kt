package com.meldalor.loyalty.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of loyalty/getAvailableActions and getNoAuthAvailableActions (no session for the latter). */
class AvailableActionsRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val includeWelcomeViewInfo: Boolean,
    val includeProgressViewInfo: Boolean,
    val promoId: String?,
) : BaseRequestBody(clientId, fsid, deviceInfo)
