package com.solrerix.ui.core.common.ext

/** The mask of a Russian number: each '#' takes one digit. */
const val DEFAULT_PHONE_MASK = "+# (###) ###-##-##"

/**
 * The digits of this number laid out by [mask] ('#' = one digit, anything else copied). A number
 * whose digit count differs from the mask's is returned as it is.
 */
fun String.asPhoneNumber(mask: String = DEFAULT_PHONE_MASK): String {
    val digits = filter(Char::isDigit)
    if (digits.length != mask.count { it == '#' }) return this
    var next = 0
    return buildString {
        mask.forEach { c -> append(if (c == '#') digits[next++] else c) }
    }
}
