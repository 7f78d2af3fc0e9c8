/*
 * Names a login process by processId; passes no client id or fsid, only device info and language.
 */
package com.meldalor.core.session.impl.fon.network.query.v2

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

class AcceptRulesRequest(
    deviceInfo: IDeviceInfo,
    lang: String,
    val processId: String,
) : BaseRequestBody(null, null, deviceInfo, lang)
