package ru.zalvovik.mobile.paymentsdk.internal

/** The log line of a failed withdrawal start to a saved card ([CardWithdrawalConfirmationExceptionHandler]). */
internal object CardCvvFailureMessage : () -> String {
    override fun invoke(): String = "failed to start withdrawal to saved card"
}
