package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The state of the SBP refill's pocket choice ([SbpRefillSelectPocketViewModel] builds it, by position):
 * the payment block, the customer's SBP pockets (one checked), the start's loader and the announcement.
 */
internal data class ViewState(
    val paymentInfoViewState: PaymentInfoViewState?,
    val pockets: List<SbpRefillPocketItem>,
    val loaderState: LoaderViewState,
    val showAnnouncements: Boolean,
    val hasAnnouncements: Boolean,
    val announcementsText: String,
    val paymentExpiresAt: Long?,
)

/** The tap on a pocket row of the SBP refill's pocket choice ([PocketClickReference]). */
internal data class PocketClick(val item: SbpRefillPocketItem)
