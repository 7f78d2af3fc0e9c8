package com.meldalor.paymentsettings.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** The body of `cards/{mask}/edit`: the card's new holder, name, expiry and favourite flag. */
class EditCardRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val cardholderName: String,
    val cardName: String,
    val cardMonth: String,
    val cardYear: String,
    val isFavorite: Boolean,
) : BaseRequestBody(clientId, fsid, deviceInfo)
