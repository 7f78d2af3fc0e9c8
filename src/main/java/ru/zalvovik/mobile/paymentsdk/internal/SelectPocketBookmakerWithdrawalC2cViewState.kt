/*
 * Screen state: pockets, optional payment info, announcement flag and text, and a loading flag
 * that defaults to false.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class SelectPocketBookmakerWithdrawalC2cViewState(
    val pockets: List<BookmakerWithdrawalC2cPocketViewState>,
    val paymentInfoViewState: PaymentInfoViewState?,
    val showAnnouncements: Boolean,
    val announcementsText: String,
    val isLoading: Boolean = false,
)
