package ru.zalvovik.mobile.paymentsdk.internal

/** Log text for the payment details screen's back icon. */
internal object PaymentDetailsNavigationBackClickLogMessage : () -> String {
    override fun invoke() = "onNavigationBackClick"
}
