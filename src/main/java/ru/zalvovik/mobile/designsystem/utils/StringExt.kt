package ru.zalvovik.mobile.designsystem.utils

/**
 * Keeps only the decimal digits of the string, in their order.
 */
internal fun String.onlyDigits(): String = filter { it.isDigit() }
