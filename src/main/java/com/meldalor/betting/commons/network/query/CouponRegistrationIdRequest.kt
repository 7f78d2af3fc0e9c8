package com.meldalor.betting.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Asks for a request id that the registration and every result poll of one bet carry. */
class CouponRegistrationIdRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo
) : BaseRequestBody(clientId, fsid, deviceInfo)
