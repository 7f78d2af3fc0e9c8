package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The payment info panel's click, logged by [PaymentInfoClickReference]; the name is produced only
 * when invoked.
 */
internal object PaymentInfoClickEvent : () -> String {
    override fun invoke(): String = "onPaymentInfoClick"
}
