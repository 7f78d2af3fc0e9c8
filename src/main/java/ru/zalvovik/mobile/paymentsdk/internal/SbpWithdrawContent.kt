package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The SBP withdrawal's pocket choice, as [SbpWithdrawViewModel] holds it: the payment's details,
 * the pockets to withdraw from (one checked, [MarkSelectedPocket]), the announcement's text, whether
 * there is one and whether it shows, and [isNeedReset], set while the list is to be drawn anew
 * ([ResetFlagLambda] clears it).
 */
internal data class SbpWithdrawContent(
    val paymentInfoViewState: PaymentInfoViewState?,
    val pockets: List<SbpPocketViewState>,
    val showAnnouncements: Boolean,
    val hasAnnouncements: Boolean,
    val announcements: String,
    val isNeedReset: Boolean = false,
)
