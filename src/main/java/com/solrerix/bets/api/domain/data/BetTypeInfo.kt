package com.solrerix.bets.api.domain.data

/** A bet type the history knows: its product, API name, sub type, caption and place in the filter. */
data class BetTypeInfo(
    val betType: BetType,
    val betTypeName: String?,
    val betSubTypeId: String?,
    val betTypeCaption: String?,
    val showInFilter: Boolean,
    val sortOrder: Int?,
)
