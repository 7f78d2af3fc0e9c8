/*
 * Immutable data-class snapshot of the phone input screen, covering payment info, announcements,
 * number entry, operator icon, and retry and loader state.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class PhoneInputViewState(
    val paymentInfoViewState: PaymentInfoViewState?,
    val hasAnnouncements: Boolean,
    val showAnnouncements: Boolean,
    val announcements: String,
    val phoneNumber: String,
    val operatorIconUrl: String,
    val isMainButtonEnabled: Boolean,
    val showRetryScreen: Boolean,
    val loaderViewState: LoaderViewState,
)
