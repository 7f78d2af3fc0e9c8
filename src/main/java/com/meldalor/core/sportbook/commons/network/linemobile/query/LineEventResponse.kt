package com.meldalor.core.sportbook.commons.network.linemobile.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.core.sportbook.commons.network.linemobile.dto.line.LineEventDTO

/** Events asked by id (`line/mobile/showEvents`). */
class LineEventResponse(
    val events: List<LineEventDTO>?
) : BaseResponse()
