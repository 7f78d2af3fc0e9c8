package com.solrerix.core.common.ext

/**
 * The number as the server takes it: its digits with the leading '+' kept, without the mask's
 * spaces, brackets and dashes ("+7 (999) 000-11-22" is "+79990001122").
 */
fun String.stripPhoneNumber(): String {
    val trimmed = trim()
    val digits = trimmed.filter(Char::isDigit)
    return if (trimmed.startsWith("+")) "+$digits" else digits
}
