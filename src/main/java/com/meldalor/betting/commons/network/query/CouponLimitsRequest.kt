package com.meldalor.betting.commons.network.query

import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Asks for the stake bounds of a coupon. */
class CouponLimitsRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val coupon: Coupon
) : BaseRequestBody(clientId, fsid, deviceInfo)
