package ru.zalvovik.mobile.paymentsdk.internal

/** The string's digits only ("+7 (912) 345" gives "7912345"). */
internal fun String.stripNonDigits(): String = filter { it.isDigit() }
