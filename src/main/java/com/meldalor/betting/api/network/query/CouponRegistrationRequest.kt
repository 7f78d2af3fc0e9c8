package com.meldalor.betting.api.network.query

import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Registers the coupon under the request id asked for before. */
class CouponRegistrationRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val requestId: Long,
    val coupon: Coupon
) : BaseRequestBody(clientId, fsid, deviceInfo)
