package com.solrerix.bets.api.domain.data

/** One bet type (by its API name) and, optionally, sub type the history is asked for. */
data class BetTypeFilter(
    val betType: String?,
    val betSubTypeId: String?,
)
