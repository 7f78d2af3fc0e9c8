/*
 * Picks a second-factor method for the process by its name; client id and fsid stay null.
 */
package com.meldalor.core.session.impl.fon.network.query.v2

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

class Set2FARequest(
    deviceInfo: IDeviceInfo,
    lang: String,
    val processId: String,
    val authMethod: String,
) : BaseRequestBody(null, null, deviceInfo, lang)
