package ru.zalvovik.mobile.designsystem.component

import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Symbols of amounts typed by the user: Russian grouping, a comma between the whole and the
 * fractional part.
 */
internal val AMOUNT_DECIMAL_FORMAT_SYMBOLS: DecimalFormatSymbols =
    DecimalFormatSymbols(Locale.forLanguageTag("ru")).apply {
        decimalSeparator = ','
    }

/**
 * The largest amount an amount field accepts.
 */
internal val MAX_AMOUNT: BigDecimal = BigDecimal("999999999.99")

/**
 * The typed amount in BigDecimal's own notation: grouping spaces dropped, the decimal separator
 * (or a typed ".") as a point.
 */
internal fun String.asBigDecimalString(): String =
    filterNot { it.isWhitespace() || it == AMOUNT_DECIMAL_FORMAT_SYMBOLS.groupingSeparator }
        .replace(AMOUNT_DECIMAL_FORMAT_SYMBOLS.decimalSeparator, '.')
