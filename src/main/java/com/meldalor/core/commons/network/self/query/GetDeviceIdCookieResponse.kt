package com.meldalor.core.commons.network.self.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The device id the server keeps as a cookie value (used by the click stream). */
class GetDeviceIdCookieResponse(val deviceId: String) : BaseResponse()
