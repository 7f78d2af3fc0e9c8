package com.meldalor.core.money.api.domain

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Formats money in the user's currency and locale.
 */
interface ICurrencyFormatter {
    val currency: ICurrency

    fun format(
        value: Double,
        withCurrencySymbol: Boolean = true,
        roundingMode: RoundingMode = RoundingMode.DOWN,
    ): String

    fun format(
        value: BigDecimal,
        withCurrencySymbol: Boolean = true,
        roundingMode: RoundingMode = RoundingMode.DOWN,
    ): String

    fun format(value: BigDecimal, currency: ICurrency): String

    fun balanceFormat(value: Double): String

    fun balanceFormat(value: BigDecimal): String

    /** A balance sum in its own currency, as the balance is shown. */
    fun balanceFormat(value: Amount): String
}
