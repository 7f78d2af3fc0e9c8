package com.meldalor.line.commons.network.datasource.response

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.line.commons.network.datasource.dto.TournamentDTO
import com.meldalor.line.commons.network.datasource.dto.TournamentMarketDTO

/** Answer of `line/mobile/showSports`: the tournaments of the asked disciplines and their markets. */
class TournamentsResponse internal constructor(
    internal val sports: List<TournamentDTO>,
    internal val subcategories: List<TournamentMarketDTO>?,
    val catalogSpecialTablesVersion: Long
) : BaseResponse()
