/*
 * Describes how a money amount is shown and typed for one locale and currency, and can be
 * parcelled. Each derived property builds a fresh number format from the currency on every access.
 * The separators and symbol are read from that format, while the input type and accepted keys
 * depend on whether fracSize is positive.
 */
package com.meldalor.core.money.api.domain

import android.os.Parcelable
import android.text.InputType
import android.text.method.DigitsKeyListener
import com.meldalor.core.currency.api.domain.ICurrency
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

@Parcelize
data class FormatInfo(
        val locale: Locale,
        val currency: ICurrency,
        val showCurrencySymbol: Boolean,
        val fracSize: Int,
        val minValue: BigDecimal? = null,
        val maxValue: BigDecimal? = null
) : Parcelable {

    /**
     * RoundingMode.DOWN drops any digits past the format's fraction limit toward zero, so a
     * displayed value never exceeds the real one.
     */
    val numberFormat: NumberFormat
        get() = currency.createNumberFormat(0, fracSize, showCurrencySymbol, locale)
                .apply { roundingMode = RoundingMode.DOWN }

    val decimalSeparator: Char
        get() = (numberFormat as DecimalFormat).decimalFormatSymbols.decimalSeparator

    val groupingSeparator: Char
        get() = (numberFormat as DecimalFormat).decimalFormatSymbols.groupingSeparator

    val currencySymbol: String
        get() = (numberFormat as DecimalFormat).decimalFormatSymbols.currencySymbol

    val inputType: Int
        get() = if (fracSize > 0) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                else InputType.TYPE_CLASS_NUMBER

    val digitsKeyListener: DigitsKeyListener
        get() = if (fracSize > 0)
            /**
             * The locale's decimal separator is the only non-digit key accepted, for example a
             * comma in locales that use one.
             */
            DigitsKeyListener.getInstance("0123456789$decimalSeparator")
        else
            DigitsKeyListener.getInstance("0123456789")

}
