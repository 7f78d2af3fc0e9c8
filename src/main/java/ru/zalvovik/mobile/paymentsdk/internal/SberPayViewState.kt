/*
 * Immutable UI state for the SberPay screen, covering the loader, title, announcements, payment
 * info, phone input, save-binding toggle, paying-card message and the flags that show or hide
 * buttons.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Callers may leave out only the parameters that have defaults. Those defaults leave the binding
 * toggle unchecked and the SberPay button enabled, and they turn off the install-app,
 * payment-in-progress and max-count flags.
 */
internal data class SberPayViewState(
    val loaderViewState: LoaderViewState,
    val titleResId: Int,
    val hasAnnouncements: Boolean,
    val showAnnouncements: Boolean,
    val announcements: String,
    val paymentInfoViewState: PaymentInfoViewState?,
    val phoneNumber: String,
    val phoneNumberErrorResId: Int,
    val isPhoneNumberBlockVisible: Boolean,
    val isSaveBindingBlockVisible: Boolean,
    val saveBindingToggleDescription: Int,
    val isSaveBindingChecked: Boolean = false,
    val payingCardMessage: String,
    val isPayingCardMessageBlockVisible: Boolean,
    val isSetUpAndPayButtonVisible: Boolean,
    val isSberPayButtonEnabled: Boolean = true,
    val showOldSberPayButton: Boolean,
    val showInstallSberbankApp: Boolean = false,
    val isPaymentInProgressVisible: Boolean = false,
    val showMaxCount: Boolean = false,
)
