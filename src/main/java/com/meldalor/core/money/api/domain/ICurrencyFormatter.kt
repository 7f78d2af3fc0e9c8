package com.meldalor.core.money.api.domain

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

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

    /** A sum in its own currency. */
    fun format(value: Amount): String = format(value.value, value.currency)

    fun balanceFormat(value: Double): String

    fun balanceFormat(value: BigDecimal): String

    /** A balance sum in its own currency, as the balance is shown. */
    fun balanceFormat(value: Amount): String

    /** The limits as a range of balances in their currency, "min – max"; a missing bound is left out. */
    fun balanceFormat(limits: Limits?, locale: Locale): String = listOfNotNull(limits?.min, limits?.max)
        .joinToString(" – ") { balanceFormat(Amount(it, limits!!.currency)) }
}
