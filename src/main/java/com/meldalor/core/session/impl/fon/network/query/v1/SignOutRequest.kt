package com.meldalor.core.session.impl.fon.network.query.v1

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Sign-out body: the session to end. */
class SignOutRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo) : BaseRequestBody(clientId, fsid, deviceInfo)
