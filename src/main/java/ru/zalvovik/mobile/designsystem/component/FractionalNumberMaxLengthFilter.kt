package ru.zalvovik.mobile.designsystem.component

import android.text.InputFilter
import android.text.Spanned

/**
 * Фильтр для дробных чисел.
 *
 * Пропускает ввод, только если результат — число не больше MAX_AMOUNT и не более чем с двумя знаками
 * после разделителя. Вводимую "." заменяет на разделитель целой и дробной части.
 */
internal class FractionalNumberMaxLengthFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        // The field's text as it would be if this edit were accepted.
        val destAppendSource = dest.replaceRange(dstart, dend, source.subSequence(start, end).toString()).toString()
        val amount = destAppendSource.asBigDecimalString().toBigDecimalOrNull()
        // With no separator the fraction is empty, so whole numbers always pass this check.
        val fractionalPart = destAppendSource.substringAfter(AMOUNT_DECIMAL_FORMAT_SYMBOLS.decimalSeparator, missingDelimiterValue = "")
        var suitableString: CharSequence = source
        // Returning "" rejects the edit, for example when a third digit is typed after the
        // separator.
        if (amount == null || fractionalPart.length > 2 || amount > MAX_AMOUNT) {
            suitableString = ""
        } else if (source == ".") {
            suitableString = AMOUNT_DECIMAL_FORMAT_SYMBOLS.decimalSeparator.toString()
        }
        return suitableString
    }
}
