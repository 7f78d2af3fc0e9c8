package com.meldalor.core.commons.network.self.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The device's market id (a number in text), if the server knows one. */
class MyScopeMarketResponse(val scopeMarketId: String?) : BaseResponse()
