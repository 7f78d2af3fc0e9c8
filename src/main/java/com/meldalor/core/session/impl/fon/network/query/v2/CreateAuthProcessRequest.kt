/*
 * Starts a login process from an identifier and a method name; the timestamp is text, and client
 * id and fsid are null.
 */
package com.meldalor.core.session.impl.fon.network.query.v2

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

class CreateAuthProcessRequest(
    lang: String,
    val loginIdent: String,
    val loginMethod: String,
    val timestamp: String,
    deviceInfo: IDeviceInfo,
    val emulator: Boolean,
) : BaseRequestBody(null, null, deviceInfo, lang)
