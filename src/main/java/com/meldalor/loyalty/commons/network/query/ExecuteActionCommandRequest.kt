package com.meldalor.loyalty.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of loyalty/executeActionCommand: a named command (join, leave, ...) on one promo. */
class ExecuteActionCommandRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val promoId: String,
    val commandName: String,
    val commandParams: Any?,
) : BaseRequestBody(clientId, fsid, deviceInfo)
