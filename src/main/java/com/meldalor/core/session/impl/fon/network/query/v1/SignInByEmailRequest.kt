package com.meldalor.core.session.impl.fon.network.query.v1

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Sign-in body; the password is not in it, it signs the body through a request tag. */
class SignInByEmailRequest(
    val mail: String,
    val authCode: String?,
    val advertInfo: String?,
    val rooted: Boolean,
    val emulator: Boolean,
    deviceInfo: IDeviceInfo,
) : BaseRequestBody(null, null, deviceInfo)
