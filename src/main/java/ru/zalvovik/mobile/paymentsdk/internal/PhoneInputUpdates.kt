/*
 * Holds the state change for the main button's tap and the phone input's click-event names, each
 * name produced only when invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/** The main button's request runs: the loader shows and the button waits. */
internal object MainButtonClickUpdater : (PhoneInputViewState) -> PhoneInputViewState {
    /**
     * Loading.create() makes a fresh loading state, and the button stays disabled until a later
     * state enables it.
     */
    override fun invoke(state: PhoneInputViewState) =
        state.copy(isMainButtonEnabled = false, loaderViewState = LoaderViewState.Loading.create())
}

internal object BackClickEvent : () -> String {
    override fun invoke() = "onBackClick"
}

internal object AnnouncementsCloseClickEvent : () -> String {
    override fun invoke() = "onAnnouncementsCloseClick"
}

internal object PaymentDetailsClickEvent : () -> String {
    override fun invoke() = "onPaymentDetailsClick"
}

internal object MainButtonClickEvent : () -> String {
    override fun invoke() = "onMainButtonClick"
}
