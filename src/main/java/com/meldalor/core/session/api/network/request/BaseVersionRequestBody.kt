package com.meldalor.core.session.api.network.request

import com.meldalor.core.commons.device.IDeviceInfo

/** A clientsapi request body that asks for the changes after [version] (null or empty: everything). */
open class BaseVersionRequestBody(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val version: String?,
) : BaseRequestBody(clientId, fsid, deviceInfo)
