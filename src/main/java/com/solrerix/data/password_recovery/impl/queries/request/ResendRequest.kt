package com.solrerix.data.password_recovery.impl.queries.request

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Asks for the confirmation code of a recovery process again. */
class ResendRequest(
    lang: String,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val processId: String,
) : BaseRequestBody(null, fsid, deviceInfo, lang)
