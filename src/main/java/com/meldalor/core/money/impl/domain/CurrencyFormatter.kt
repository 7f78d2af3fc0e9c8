package com.meldalor.core.money.impl.domain

import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.FormatInfo
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Formats sums in the user's current currency, decimals and locale, read anew on every call.
 * Sums show up to fracSize decimals without trailing zeros; balances always show fracSize
 * decimals.
 */
class CurrencyFormatter(
    private val localeProvider: () -> Locale,
    private val currencyProvider: () -> ICurrency,
    private val fracSizeProvider: () -> Int,
) : ICurrencyFormatter {

    override val currency: ICurrency
        get() = currencyProvider()

    override fun format(value: Double, withCurrencySymbol: Boolean, roundingMode: RoundingMode): String =
        format(BigDecimal.valueOf(value), withCurrencySymbol, roundingMode)

    override fun format(value: BigDecimal, withCurrencySymbol: Boolean, roundingMode: RoundingMode): String =
        formatInfo(currency, withCurrencySymbol).numberFormat
            .apply { this.roundingMode = roundingMode }
            .format(value)

    override fun format(value: BigDecimal, currency: ICurrency): String =
        formatInfo(currency, showCurrencySymbol = true).numberFormat.format(value)

    override fun balanceFormat(value: Double): String = balanceFormat(BigDecimal.valueOf(value))

    override fun balanceFormat(value: BigDecimal): String {
        val fracSize = fracSizeProvider()
        return formatInfo(currency, showCurrencySymbol = true).numberFormat
            .apply { minimumFractionDigits = fracSize }
            .format(value)
    }

    override fun balanceFormat(value: Amount): String {
        val fracSize = fracSizeProvider()
        return formatInfo(value.currency, showCurrencySymbol = true).numberFormat
            .apply { minimumFractionDigits = fracSize }
            .format(value.value)
    }

    private fun formatInfo(currency: ICurrency, showCurrencySymbol: Boolean) = FormatInfo(
        locale = localeProvider(),
        currency = currency,
        showCurrencySymbol = showCurrencySymbol,
        fracSize = fracSizeProvider(),
    )
}
