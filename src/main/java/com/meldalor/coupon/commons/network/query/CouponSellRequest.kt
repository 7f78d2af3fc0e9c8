package com.meldalor.coupon.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Sells the coupon (marker) for sum under the request id; flexSum: "none", "up" or "all" price changes taken. */
class CouponSellRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val requestId: Long,
    val marker: Long,
    val sum: Double,
    val flexSum: String
) : BaseRequestBody(clientId, fsid, deviceInfo)
