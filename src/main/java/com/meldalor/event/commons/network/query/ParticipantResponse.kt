package com.meldalor.event.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** A participant's page in the statistics service: its matches, most recent first. */
class ParticipantResponse(
    val id: Long?,
    val events: List<EventDTO> = emptyList()
) : BaseResponse()
