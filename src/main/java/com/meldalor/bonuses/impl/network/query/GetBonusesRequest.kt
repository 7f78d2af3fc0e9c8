package com.meldalor.bonuses.impl.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of client/getBonuses. */
class GetBonusesRequest(
    clientId: Long,
    fsid: String,
    device: IDeviceInfo,
    val langIso2: String,
) : BaseRequestBody(clientId, fsid, device)
