package com.meldalor.payments.commons.network.request

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** The body of the bank search: the session and the text typed. */
class BankSearchRequestBody(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val query: String,
) : BaseRequestBody(clientId, fsid, deviceInfo)
