package com.meldalor.superexpress.impl.fon.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.superexpress.impl.fon.network.dto.TotoGameDTO

/** The current draw (`toto/current/{lang}`); ended in seconds. */
class GetTotoResponse(
    val totoId: Int,
    val ended: Long,
    val currencyId: Int,
    val jackpot: Double,
    val poolSum: Double,
    val minVarBet: Double,
    val maxBet: Double,
    val games: List<TotoGameDTO>
) : BaseResponse()
