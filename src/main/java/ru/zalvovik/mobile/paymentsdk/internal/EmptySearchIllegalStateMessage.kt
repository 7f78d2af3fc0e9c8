package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Held as a lambda, so callers invoke it to get the text.
 */
internal val EmptySearchIllegalStateMessage = { "onInstalledBankClick illegal state, empty search screen" }
