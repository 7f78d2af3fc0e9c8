package com.meldalor.analytics.common.clickstream.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The answer to a click-stream event: what the server recorded. */
class ClickStreamResponse(val data: String) : BaseResponse()
