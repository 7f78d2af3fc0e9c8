package com.meldalor.core.content.impl.fon.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Asks for the content holding the entry with the given id. */
class ContentByIdRequest(
    deviceInfo: IDeviceInfo,
    val id: String,
    val lastVersion: String,
    val scopeMarket: String?,
) : BaseRequestBody(null, null, deviceInfo, deviceInfo.localeISO2)
