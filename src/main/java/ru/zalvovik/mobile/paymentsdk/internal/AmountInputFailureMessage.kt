package ru.zalvovik.mobile.paymentsdk.internal

/** The log line of a transfer start that failed on the amount screen ([StoreExceptionHandler]). */
internal object AmountInputFailureMessage : () -> String {
    override fun invoke(): String = "Failed to start the transfer"
}
