package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Mir pay not installed message
 *
 */
internal object MirPayNotInstalledMessage : () -> String {
    /**
     * A fixed message; every call returns the same text.
     */
    override fun invoke(): String = "MirPay app isn't installed on the user phone"
}
