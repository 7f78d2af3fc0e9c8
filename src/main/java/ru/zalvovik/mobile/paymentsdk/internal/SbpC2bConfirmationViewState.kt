/*
 * Screen state holding detail rows, a loading flag and announcement text with its visibility flag.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class SbpC2bConfirmationViewState(
    val paymentDetails: List<PaymentDetailItem>,
    val isLoading: Boolean,
    val showAnnouncements: Boolean,
    val announcements: String
)
