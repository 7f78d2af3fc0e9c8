package ru.zalvovik.mobile.paymentsdk.internal

/**
 * View state for card selection screen.
 */
internal data class SelectCardViewState(
    val toolbarTitle: Int,
    val paymentInfoViewState: PaymentInfoViewState?,
    val cards: List<CardItem>,
    val showDcInsufficientFundsError: Boolean,
    val announcementText: String,
    val isAnnouncementsVisible: Boolean,
    val securityInfoVisible: Boolean,
    val offerAgreementTextVisible: Boolean,
    val isNewCardButtonVisible: Boolean,
)
