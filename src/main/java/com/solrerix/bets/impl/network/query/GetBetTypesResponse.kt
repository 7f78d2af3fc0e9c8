/*
 * Carries the list of bet types from the network query, with a version string and a flag for more
 * data.
 */
package com.solrerix.bets.impl.network.query

import com.solrerix.bets.impl.network.dto.BetTypeInfoDTO
import com.meldalor.core.session.api.network.response.BaseResponse

internal data class GetBetTypesResponse(
    val scopeMarketId: Double,
    val items: List<BetTypeInfoDTO>,
    val version: String,
    val hasMoreData: Boolean,
) : BaseResponse()
