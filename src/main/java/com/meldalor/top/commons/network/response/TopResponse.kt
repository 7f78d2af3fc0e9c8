package com.meldalor.top.commons.network.response

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.top.commons.network.dto.TopEventDTO

/** Answer of `line/topEvents3`: the events and the version (md5) of the list. */
class TopResponse(
    val events: List<TopEventDTO>?,
    val md5: String?
) : BaseResponse()
