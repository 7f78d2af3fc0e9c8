package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A message supplier, so the text is built only when invoked.
 */
internal object PocketCodeNullMessage: () -> String {
    override fun invoke(): String = "pocketCode is null"
}
