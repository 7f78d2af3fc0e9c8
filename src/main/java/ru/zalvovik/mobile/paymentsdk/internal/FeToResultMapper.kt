package ru.zalvovik.mobile.paymentsdk.internal

/** The e-mail confirmation's state once its request has ended with an error: no progress. */
internal object FeToResultMapper : (EmailConfirmationViewState) -> EmailConfirmationViewState {
    override fun invoke(state: EmailConfirmationViewState) = state.copy(isLoading = false)
}
