package ru.zalvovik.mobile.paymentsdk.internal

/** The withdrawal-to-card confirmation's state after a failed start: the button's progress goes. */
internal object ResetSaveFlagMapper : (CardWithdrawalConfirmationViewState) -> CardWithdrawalConfirmationViewState {
    override fun invoke(state: CardWithdrawalConfirmationViewState) = state.copy(isLoading = false)
}
