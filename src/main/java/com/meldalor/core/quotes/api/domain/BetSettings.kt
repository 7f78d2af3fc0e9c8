package com.meldalor.core.quotes.api.domain

import java.io.Serializable
import java.math.BigDecimal

/**
 * The client's bet settings: how quote changes and the fast bet work ([betChangeSettings]), the
 * remote flex-option flags they were read from, the favourite stakes (absolute sums or percents of
 * the balance) and the coupon switches.
 */
data class BetSettings(
    val betChangeSettings: BetChangeSettings = BetChangeSettings(),
    val remoteFlexOptions: String? = null,
    val favoriteBetType: FavoriteBetType = FavoriteBetType.ABSOLUTE,
    val favoriteBetsSumPercent: List<BigDecimal> = emptyList(),
    val favoriteBetsSumAbsolute: List<BigDecimal> = emptyList(),
    val clearCouponAfterBet: Boolean = false,
    val useLastStakeAsDefault: Boolean = false,
    val newBetSumByPrevious: Boolean = false
) : Serializable {

    /** What the favourite stakes hold; [kind] is the server's code. */
    enum class FavoriteBetType(val kind: Int) {
        ABSOLUTE(0),
        PERCENT(1);

        companion object {
            fun of(kind: Int?): FavoriteBetType = values().firstOrNull { it.kind == kind } ?: ABSOLUTE
        }
    }

    /** Changes a copy of the settings field by field. */
    class Builder(private var settings: BetSettings) {

        fun betChangeSettings(value: BetChangeSettings) = apply { settings = settings.copy(betChangeSettings = value) }

        fun favoriteBetType(value: FavoriteBetType) = apply { settings = settings.copy(favoriteBetType = value) }

        fun favoriteBetsSumPercent(value: List<BigDecimal>) = apply { settings = settings.copy(favoriteBetsSumPercent = value) }

        fun favoriteBetsSumAbsolute(value: List<BigDecimal>) = apply { settings = settings.copy(favoriteBetsSumAbsolute = value) }

        fun clearCouponAfterBet(value: Boolean) = apply { settings = settings.copy(clearCouponAfterBet = value) }

        fun newBetSumByPrevious(value: Boolean) = apply { settings = settings.copy(newBetSumByPrevious = value) }

        fun build(): BetSettings = settings
    }
}
