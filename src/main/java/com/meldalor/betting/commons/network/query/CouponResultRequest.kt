package com.meldalor.betting.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Polls the result of the bet registered under requestId. */
class CouponResultRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val requestId: Long
) : BaseRequestBody(clientId, fsid, deviceInfo)
