package com.solrerix.bets.impl.network.dto

/** One bet type of the history's dictionary (`items` of the bet types answer). */
internal data class BetTypeInfoDTO(
    val embeddedObject: EmbeddedObject,
) {
    data class EmbeddedObject(
        val betTypeName: String?,
        val betSubType: String?,
        val caption: String?,
        val showInFilter: Boolean?,
        val sortOrder: Double?,
    )
}
