package com.meldalor.bonuses.impl.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of loyalty/useBonus: the bonus to activate. */
class UseBonusRequest(
    clientId: Long,
    fsid: String,
    device: IDeviceInfo,
    val rewardID: String,
) : BaseRequestBody(clientId, fsid, device)
