package com.meldalor.payments.commons.network.request

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** The body of the favourites calls: the session and the payment system's id. */
class FavouriteFacilityRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val facilityId: String,
) : BaseRequestBody(clientId, fsid, deviceInfo)
