package ru.zalvovik.mobile.paymentsdk.internal

/** The payment details screen: its rows, and whether they are still loading (the progress shows). */
internal data class PaymentDetailsState(
    val items: List<PaymentDetailItem>,
    val isInitialState: Boolean,
) {
    val showProcessing: Boolean get() = isInitialState
}
