package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Only isLoading changes. Every other field is copied unchanged.
 */
private val ClearFlagMapper: PaymentDetailsViewState.() -> PaymentDetailsViewState = {
    copy(
        isLoading = false
    )
}
