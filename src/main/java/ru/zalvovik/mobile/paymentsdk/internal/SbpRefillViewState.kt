/*
 * Immutable snapshot of the SBP refill screen, including the bank list and loader state.
 * paymentInfoViewState and paymentExpiresAt may be null, and updates are made through data-class
 * copy.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class SbpRefillViewState(
    val navigationIcon: Int,
    val screenTitle: Int,
    val paymentInfoViewState: PaymentSummaryState?,
    val hasAnnouncements: Boolean,
    val showAnnouncements: Boolean,
    val announcementsText: String,
    val banks: List<SbpBankInfo>,
    val loaderViewState: LoaderViewState,
    val paymentExpiresAt: Long?,
)
