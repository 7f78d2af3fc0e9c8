package com.meldalor.superexpress.api.domain.usecase.models

/**
 * One superexpress draw: its id, when betting on it ends, the jackpot and pool, the stake bounds
 * (the least stake of one variant, the largest stake) and its games in draw order.
 */
class SuperexpressData(
    val id: Int,
    val endTimeInMillis: Long,
    val currencyId: Int,
    val jackpot: Double,
    val poolSum: Double,
    val minVarBet: Double,
    val maxBet: Double,
    val games: List<SuperexpressGame>
) {
    /** The least stake of one variant (the draw's minVarBet). */
    val minBetForVariant: Double get() = minVarBet
}
