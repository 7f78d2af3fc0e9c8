/*
 * Asks for a process's state; here processId is the first constructor argument, before language
 * and device info.
 */
package com.meldalor.core.session.impl.fon.network.query.v2

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

class GetAuthProcessStateRequest(
    val processId: String,
    lang: String,
    deviceInfo: IDeviceInfo,
) : BaseRequestBody(null, null, deviceInfo, lang)
