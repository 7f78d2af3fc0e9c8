package com.meldalor.bonuses.impl.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of loyalty/usePromocode: the code to activate for the session's client. */
class PromoCodeUseRequest(
    clientId: Long,
    fsid: String,
    device: IDeviceInfo,
    val promocode: String,
) : BaseRequestBody(clientId, fsid, device)
