package com.meldalor.core.profile.impl.fon.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Profile body: the session whose client is asked for. */
class ClientProfileRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo) : BaseRequestBody(clientId, fsid, deviceInfo)
