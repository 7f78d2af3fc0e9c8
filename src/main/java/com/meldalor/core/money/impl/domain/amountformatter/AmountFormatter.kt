package com.meldalor.core.money.impl.domain.amountformatter

import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.FormatInfo
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Formats an amount field's value with its [FormatInfo]: grouped whole part, currency symbol, at most
 * fracSize decimals (cut, never rounded up). Typed text keeps a typed decimal separator and its decimals.
 */
internal object AmountFormatter {

    fun format(formatInfo: FormatInfo, value: BigDecimal?): FormattedValue {
        value ?: return FormattedValue(null, null)
        val trimmed = if (value.scale() > formatInfo.fracSize) value.setScale(formatInfo.fracSize, RoundingMode.DOWN) else value
        return FormattedValue(Amount(trimmed, formatInfo.currency), formatInfo.numberFormat.format(trimmed))
    }

    fun format(formatInfo: FormatInfo, text: CharSequence): FormattedValue {
        val separator = formatInfo.decimalSeparator
        val separatorIndex = if (formatInfo.fracSize > 0) text.indexOf(separator) else -1
        val whole = (if (separatorIndex < 0) text else text.subSequence(0, separatorIndex)).filter { it.isDigit() }
        if (whole.isEmpty() && separatorIndex < 0) return FormattedValue(null, "")
        val fraction = if (separatorIndex < 0) "" else
            text.subSequence(separatorIndex + 1, text.length).filter { it.isDigit() }.take(formatInfo.fracSize)

        val wholeValue = BigDecimal(whole.ifEmpty { "0" }.toString())
        val value = if (fraction.isEmpty()) wholeValue else BigDecimal("$wholeValue.$fraction")
        val wholeText = formatInfo.numberFormat.format(wholeValue)
        val text = if (separatorIndex < 0) wholeText else {
            val insertAt = wholeText.lastDigitPosition() + 1
            wholeText.substring(0, insertAt) + separator + fraction + wholeText.substring(insertAt)
        }
        return FormattedValue(Amount(value, formatInfo.currency), text)
    }
}

/** Characters before the first digit (or decimal separator), e.g. 1 for "$1". */
internal fun String.charCountUntilFirstDigit(decimalSeparator: Char): Int =
    indexOfFirst { it.isDigit() || it == decimalSeparator }.let { if (it < 0) length else it }

/** Characters after the last digit (or decimal separator), e.g. 2 for "1 ₽". */
internal fun String.charCountUntilFirstDigitReverse(decimalSeparator: Char): Int =
    reversed().charCountUntilFirstDigit(decimalSeparator)

/** Index of the last digit, -1 when there is none. */
internal fun String.lastDigitPosition(): Int = indexOfLast { it.isDigit() }

/**
 * The cursor in the formatted text: after as many digits as stood before the cursor in the text
 * before the edit, plus the digits the edit added (or less those it removed).
 */
internal fun computeCursorPosition(
    cursorPosition: Int,
    prevText: CharSequence,
    formattedPrevText: String?,
    decimalSeparator: Char,
): Int {
    formattedPrevText ?: return 0
    fun isDigit(c: Char) = c.isDigit() || c == decimalSeparator
    val digitsBefore = prevText.take(cursorPosition.coerceIn(0, prevText.length)).count { isDigit(it) }
    val added = formattedPrevText.count { isDigit(it) } - prevText.count { isDigit(it) }
    val digitsWanted = (digitsBefore + added).coerceAtLeast(0)
    if (digitsWanted == 0) return formattedPrevText.charCountUntilFirstDigit(decimalSeparator)
    var seen = 0
    formattedPrevText.forEachIndexed { index, c ->
        if (isDigit(c) && ++seen == digitsWanted) return index + 1
    }
    return formattedPrevText.lastDigitPosition() + 1
}
