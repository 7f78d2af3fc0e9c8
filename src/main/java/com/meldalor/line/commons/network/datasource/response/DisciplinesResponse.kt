package com.meldalor.line.commons.network.datasource.response

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.line.commons.network.datasource.dto.DisciplineDTO

/** Answer of `line/mobile/showSportKinds`: the disciplines (sport kinds) of a line. */
class DisciplinesResponse internal constructor(
    internal val sportKinds: List<DisciplineDTO>
) : BaseResponse()
