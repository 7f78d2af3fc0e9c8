/*
 * Captcha-check body for an auth process; device info and language go to BaseRequestBody, with its
 * first two arguments null.
 */
package com.meldalor.core.session.impl.fon.network.query.v2

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.google.gson.JsonObject

class CheckCaptchaRequest(
    deviceInfo: IDeviceInfo,
    lang: String,
    val processId: String,
    val captcha: JsonObject,
) : BaseRequestBody(null, null, deviceInfo, lang)
