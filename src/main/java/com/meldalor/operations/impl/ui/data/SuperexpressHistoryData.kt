package com.meldalor.operations.impl.ui.data

/** A superexpress coupon's marker and its two parts: the last three characters and what comes before. */
data class SuperexpressHistoryCouponData(val marker: String?, val numberEnd: String?, val numberStart: String?)

sealed class SuperexpressHistoryCouponDetailData {
    /** A superexpress coupon's sums, times, variants and games; the games guessed right count as victories. */
    data class Info(
        val sum: Double,
        val isReturned: Boolean,
        val winSum: Double?,
        val regTime: Long,
        val calcTime: Long?,
        val variantCount: Int,
        val games: List<SuperexpressHistoryGameData>,
    ) : SuperexpressHistoryCouponDetailData() {
        val gameCount: Int
            get() = games.size

        val victoryGameCount: Int
            get() = games.count { it.status != null && it.status.value == it.bet }
    }
}

enum class SuperexpressHistoryCouponStatus { REGISTERED, WON, LOST }

/** One game of a superexpress coupon: the outcome bet on and, once played, its result. */
data class SuperexpressHistoryGameData(
    val id: String,
    val disciplineId: Int,
    val bet: String?,
    val name: String,
    val score: String?,
    val status: SuperexpressHistoryGameStatus?,
)

/** A played game's result and the bet value that guessed it (none for a cancelled game). */
enum class SuperexpressHistoryGameStatus(val value: String?) {
    DRAW("X"),
    WIN1("1"),
    WIN2("2"),
    CANCELLED(null)
}
