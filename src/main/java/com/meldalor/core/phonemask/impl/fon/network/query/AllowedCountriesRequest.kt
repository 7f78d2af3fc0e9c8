package com.meldalor.core.phonemask.impl.fon.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** The body of `getAllowedCountries`: the session only. */
class AllowedCountriesRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
) : BaseRequestBody(clientId, fsid, deviceInfo)
