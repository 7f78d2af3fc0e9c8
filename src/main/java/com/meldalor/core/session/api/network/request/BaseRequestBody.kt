package com.meldalor.core.session.api.network.request

import com.meldalor.core.commons.device.IDeviceInfo

/**
 * Common body of clientsapi requests: the session (when signed in) and the language. The device
 * info is not serialized as it is; a RequestTag.ModifyBody.IncludeDeviceInfo tag asks for it.
 */
open class BaseRequestBody(
    val clientId: Long?,
    val fsid: String?,
    @Transient val deviceInfo: IDeviceInfo,
    val lang: String? = null,
)
