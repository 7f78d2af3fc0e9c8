/*
 * Immutable holder pairing a nullable sumRub and an Int nVar with a list of TotoItemDTO entries.
 */
package com.meldalor.operations.api.network.query.dto

data class TotoCouponBodyDTO(
    val sumRub: Double?,
    val nVar: Int,
    val games: List<TotoItemDTO>
)
