/*
 * Formats money amounts for display. A shared DecimalFormat with Russian symbols and a comma
 * decimal separator renders the number, and formatAmount appends a currency sign after a
 * non-breaking space: ₽ for roubles, otherwise the currency's own symbol.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Currency
import java.util.Locale

private const val rubleSymbol = "₽"

private val amountFormat: DecimalFormat = run {
    val symbols = DecimalFormatSymbols(Locale.forLanguageTag("ru")).apply {
        decimalSeparator = ','
    }
    // The pattern allows at most two fraction digits and the minimum is raised to two, so there
    // are always exactly two. For example, 1234.5 renders as 1234,50 with a grouping separator.
    DecimalFormat("#,###,##0.##", symbols).apply {
        minimumFractionDigits = 2
    }
}

private val rubCurrency: Currency = Currency.getInstance("RUB")

internal fun MoneyAmount.isPositive() = amountValue > BigDecimal.ZERO
internal fun MoneyAmount.isNegative() = amountValue < BigDecimal.ZERO

internal fun MoneyAmount.formatAmount(includeCurrency: Boolean = true): String {
    val symbol = when {
        !includeCurrency -> null
        currencyValue == rubCurrency -> rubleSymbol
        else -> currencyValue.symbol
    }
    return amountValue.formatWithSymbol(symbol)
}

internal fun BigDecimal.formatWithSymbol(currency: String?) =
    amountFormat.format(this).run {
        // A null or blank symbol returns the number alone, so includeCurrency = false yields
        // digits only.
        if (currency == null || currency.isBlank()) this
        else "$this\u00A0$currency"
    } // NBSP
