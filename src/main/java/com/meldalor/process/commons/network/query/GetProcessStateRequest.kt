package com.meldalor.process.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Asks for the state of process [processId]; sent with the session when there is one. */
class GetProcessStateRequest(clientId: Long?, fsid: String?, deviceInfo: IDeviceInfo, val processId: String) :
    BaseRequestBody(clientId, fsid, deviceInfo)
