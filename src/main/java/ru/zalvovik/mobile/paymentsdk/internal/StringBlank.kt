package ru.zalvovik.mobile.paymentsdk.internal

/** The text, or null when it holds nothing but blanks. */
internal fun String.nullIfBlank(): String? = takeIf { it.isNotBlank() }
