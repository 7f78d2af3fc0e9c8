package com.meldalor.core.currency.domain

import com.meldalor.core.currency.api.domain.ICurrency
import kotlinx.parcelize.Parcelize
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * A currency by its ISO code, shown with the given symbol.
 */
@Parcelize
data class Currency(
    override val currencyCode: String,
    @get:JvmName("symbolText") val symbol: String,
) : ICurrency {

    override fun getSymbol(): String = symbol

    /**
     * The locale's number format; with the symbol, the locale's currency pattern carrying this
     * currency's symbol.
     */
    override fun createNumberFormat(
        minFracSize: Int,
        maxFracSize: Int,
        showCurrencySymbol: Boolean,
        locale: Locale,
    ): NumberFormat {
        val format = if (showCurrencySymbol) {
            (NumberFormat.getCurrencyInstance(locale) as DecimalFormat).apply {
                decimalFormatSymbols = decimalFormatSymbols.apply { currencySymbol = symbol }
            }
        } else {
            NumberFormat.getNumberInstance(locale)
        }
        return format.apply {
            minimumFractionDigits = minFracSize
            maximumFractionDigits = maxFracSize
        }
    }
}
