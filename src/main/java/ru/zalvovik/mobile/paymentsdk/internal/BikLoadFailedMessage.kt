package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Log message for a failed BIK lookup, written together with the caught exception.
 */
internal const val BIK_LOAD_FAILED = "Failed to load bic"
