package com.solrerix.data.password_recovery.impl.queries.request

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Sends the confirmation code of a recovery process. */
class SendCodeRequest(
    lang: String,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val processId: String,
    val code: String,
) : BaseRequestBody(null, fsid, deviceInfo, lang)
