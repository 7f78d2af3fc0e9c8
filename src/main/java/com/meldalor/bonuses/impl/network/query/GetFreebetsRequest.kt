package com.meldalor.bonuses.impl.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of client/getFreebets: the client's free bets, the used and expired ones too when asked. */
class GetFreebetsRequest(
    clientId: Long,
    fsid: String,
    device: IDeviceInfo,
    val langIso2: String,
    val includeInactive: Boolean,
) : BaseRequestBody(clientId, fsid, device)
