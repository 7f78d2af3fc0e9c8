package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The SBP pull-out screen's state: its progress, the announcement, the wallet's balance, the payee
 * (name, purpose, message) and the amount and fee of the withdrawal, as shown.
 */
internal data class LoadState(
    val loaderViewState: LoaderViewState,
    val showAnnouncements: Boolean,
    val announcements: String,
    val walletName: String,
    val payeeName: String,
    val payeePurpose: String,
    val payeeMessage: String,
    val pullOutAmount: String,
    val pullOutFee: String,
    val error: BehaviorError? = null,
)
