package ru.zalvovik.mobile.paymentsdk.internal

/** The state with the progress bar and phone input error flags given ([ToggledStateMapper]); the other flags kept. */
internal fun AuthViewState.copy(
    showProgressBar: Boolean = this.showProgressBar,
    phoneInputError: Boolean = this.phoneInputError,
): AuthViewState = AuthViewState(isLoading, showRetryScreen, showProgressBar, phoneInputError)
