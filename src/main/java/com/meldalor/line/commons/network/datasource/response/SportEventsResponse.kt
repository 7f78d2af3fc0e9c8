package com.meldalor.line.commons.network.datasource.response

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.line.commons.network.datasource.dto.SportEventDTO

/** Answer of `line/mobile/showEvents`: the events (root events and their sub-events). */
class SportEventsResponse(
    val events: List<SportEventDTO>?,
    val catalogSpecialTablesVersion: Long
) : BaseResponse()
