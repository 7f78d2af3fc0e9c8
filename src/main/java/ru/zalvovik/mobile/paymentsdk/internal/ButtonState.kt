package ru.zalvovik.mobile.paymentsdk.internal

/**
 * One button of the status screen: its text and what pressing it does.
 */
internal data class ButtonState(
    val text: TextResource,
    val action: PaymentStatusAction,
)
