package com.meldalor.feature.quickgames.impl.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/**
 * The lang, clientId, fsid and deviceInfo values are passed to BaseRequestBody, which is the only
 * place that handles them.
 */
internal class GetQuickGameProductUrlRequest(
    val productId: String,
    val isDarkTheme: Boolean,
    lang: String,
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo
) : BaseRequestBody(clientId, fsid, deviceInfo, lang)
