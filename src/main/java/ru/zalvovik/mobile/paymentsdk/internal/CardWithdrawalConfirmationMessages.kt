package ru.zalvovik.mobile.paymentsdk.internal

/** The withdrawal-to-card confirmation's log line for its close icon. */
internal object CardWithdrawalNavigationClickMessage : () -> String {
    override fun invoke(): String = "Navigation icon clicked"
}

/** The withdrawal-to-card confirmation's log line for its payment details. */
internal object CardWithdrawalPaymentDetailsClickMessage : () -> String {
    override fun invoke(): String = "Payment details clicked"
}
