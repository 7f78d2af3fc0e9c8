package com.solrerix.data.password_recovery.impl.queries.request

import com.google.gson.JsonObject
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Starts a recovery for a phone or an e-mail, with the captcha answer when one was asked for. */
class CreateProcessRequest(
    lang: String,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val phone: String?,
    val email: String?,
    val captcha: JsonObject?,
) : BaseRequestBody(null, fsid, deviceInfo, lang)
