package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Only showAnnouncements changes. Every other field is copied unchanged.
 */
internal val hideAnnouncements: (PaymentDetailsViewState) -> PaymentDetailsViewState =
    { it.copy(showAnnouncements = false) }
