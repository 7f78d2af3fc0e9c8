package com.meldalor.betting.api.network.query

import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Asks for the current state of a coupon's outcomes (signed in or not) in the scope's market. */
class BetSlipInfoRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val scopeMarket: Int?,
    val coupon: Coupon
) : BaseRequestBody(clientId, fsid, deviceInfo)
