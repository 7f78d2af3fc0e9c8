package com.meldalor.feature.chat.commons.network.dto

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** The Zendesk chat token request: the client's session only. */
class ZendeskTokenRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo) :
    BaseRequestBody(clientId, fsid, deviceInfo)
