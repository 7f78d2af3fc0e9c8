/*
 * Groups the announcement, loader and optional payment-info values a Tinkoff Pay view renders.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class TinkoffPayViewState(
    val hasAnnouncements: Boolean,
    val showAnnouncements: Boolean,
    val announcementsText: String,
    val paymentInfoViewState: PaymentInfoViewState?,
    val loaderViewState: LoaderViewState,
)
