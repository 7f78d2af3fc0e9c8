package ru.zalvovik.mobile.paymentsdk.internal

/** Phone and card numbers as the payment requests take them. */
internal object CardNumbers {

    /** Only the digits of [value]: "4276 3800-1234" gives "427638001234". */
    fun stripNonDigits(value: String): String = value.filter { it.isDigit() }

    /** A Russian phone number in the +7 form: "9001234567", "79001234567" and "+7 (900) 123-45-67" all give "+79001234567". */
    fun ensurePlusSeven(phone: String): String {
        val digits = stripNonDigits(phone)
        return if (digits.length == 11 && digits.startsWith("7")) "+$digits" else "+7$digits"
    }
}
