package com.meldalor.operations.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.core.session.api.network.response.BaseResponse

/** Asks for the signed-in client's link to the old site. */
class OldAccountLinkRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
) : BaseRequestBody(clientId, fsid, deviceInfo)

/** The client's link to their history on the old site (empty when there is none). */
class OldAccountLinkResponse(
    val url: String,
) : BaseResponse()
