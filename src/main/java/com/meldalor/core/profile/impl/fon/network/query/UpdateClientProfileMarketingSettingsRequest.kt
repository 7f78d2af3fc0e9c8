package com.meldalor.core.profile.impl.fon.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.profile.impl.fon.network.dto.MarketingSettingsDTO
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Replaces the client's marketing consents. */
class UpdateClientProfileMarketingSettingsRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val marketingSettings: MarketingSettingsDTO
) : BaseRequestBody(clientId, fsid, deviceInfo)
