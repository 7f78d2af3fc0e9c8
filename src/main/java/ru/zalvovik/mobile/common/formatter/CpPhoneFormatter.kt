/*
 * Reduces a phone string to digits and mask symbols, optionally hides digits with a server mask
 * aligned from the right, then adds a leading plus. Eleven-character numbers starting with 7 get
 * the grouped Russian layout.
 */
package ru.zalvovik.mobile.common.formatter

internal object CpPhoneFormatter {

    /**
     * Форматирование телефона. Если передаётся маскированный телефон с сервера - маскирование не применяется.
     */
    fun format(phone: String, mask: String? = null): String {
        val prefixLeaved = phone.filter { it.isDigit() || MASK_SYMBOLS.contains(it) }

        if (prefixLeaved.isBlank()) return ""

        val maskedPhone = when {
            // A number that already contains '*' or '•' is shown as is, so a server-masked phone
            // is never masked twice.
            mask != null && isPhoneMasked(prefixLeaved).not() -> maskPhone(prefixLeaved, mask) // маскируем только полный телефон
            else -> prefixLeaved
        }

        return formatPhone(maskedPhone)
    }

    private fun isPhoneMasked(phone: String): Boolean {
        return phone.any { MASK_SYMBOLS.contains(it) } // не полный
    }

    private fun formatPhone(phone: String): String {
        return when {
            // Example: 79001234567 becomes +7 (900) 123-45-67, with non-breaking spaces after the
            // country code and the brackets.
            isRussianPhone(phone) ->
                "+" + phone.first() +
                    "\u00a0" + "(" + phone.subSequence(1, 4) + ")" +
                    "\u00a0" + phone.subSequence(4, 7) +
                    "-" + phone.subSequence(7, 9) +
                    "-" + phone.subSequence(9, 11)

            phone.startsWith("+").not() -> "+$phone"

            else -> phone
        }
    }

    private fun isRussianPhone(phone: String) =
        phone.startsWith("7") && phone.length == RUSSIAN_PHONE_LENGTH

    fun maskPhone(phone: String, mask: String): String {
        return phone
            .filter { it.isDigit() || MASK_SYMBOLS.contains(it) }
            .reversed()
            .mapIndexed { index, c -> if (index < mask.length && mask[mask.lastIndex - index] == BACKEND_MASK_SYMBOL) CLIENT_MASK_SYMBOL else c }
            .reversed()
            .joinToString(separator = "")
    }
}

private val MASK_SYMBOLS = listOf(BACKEND_MASK_SYMBOL, CLIENT_MASK_SYMBOL)
private const val RUSSIAN_PHONE_LENGTH = 11
private const val BACKEND_MASK_SYMBOL = '*'
private const val CLIENT_MASK_SYMBOL = '•'
