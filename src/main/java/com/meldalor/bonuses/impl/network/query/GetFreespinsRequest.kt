package com.meldalor.bonuses.impl.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of casino/getFreespins: the language goes in namespace. */
class GetFreespinsRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val namespace: String,
    val includeFulfilled: String,
    val pageSize: Int,
) : BaseRequestBody(clientId, fsid, deviceInfo)
