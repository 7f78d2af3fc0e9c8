package com.meldalor.core.commons.network.self.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The id the server gives this device. */
class GetDeviceIdResponse(val deviceId: String?) : BaseResponse()
