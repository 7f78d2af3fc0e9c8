/*
 * Turns commas into dots and drops every other non-digit character, so "1 234,5" becomes "1234.5".
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.time.Duration.Companion.milliseconds

fun String.sanitizeAmount(): String = this.replace(',', '.').filter { it.isDigit() || it == '.' }

val debounceDelay = 700.milliseconds
