package com.meldalor.event.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** An event's page in the statistics service; it exists when the service knows the event. */
class StatisticsResponse(
    val id: Long?
) : BaseResponse()
