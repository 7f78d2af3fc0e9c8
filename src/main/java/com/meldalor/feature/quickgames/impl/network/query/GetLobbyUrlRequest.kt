package com.meldalor.feature.quickgames.impl.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of quickGames/getLobbyUrl: the game product plus the session and device fields. */
internal class GetLobbyUrlRequest(
    val productId: String,
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo
) : BaseRequestBody(clientId, fsid, deviceInfo)
