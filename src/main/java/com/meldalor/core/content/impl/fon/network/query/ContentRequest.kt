package com.meldalor.core.content.impl.fon.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.content.api.domain.data.ContentFilter
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Asks for the contents of the given filters, each from its version, in the device language. */
class ContentRequest(
    deviceInfo: IDeviceInfo,
    val filters: List<ContentFilter>,
    val scopeMarket: String?,
) : BaseRequestBody(null, null, deviceInfo, deviceInfo.localeISO2)
