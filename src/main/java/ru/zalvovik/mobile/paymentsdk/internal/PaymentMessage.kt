package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A message to the withdrawal-to-card confirmation's state machine ([PaymentStateMachine]).
 * [CONFIRM]: the customer confirmed, so the button shows progress until the start's answer (a
 * failure clears it in [CardWithdrawalConfirmationExceptionHandler]).
 */
internal enum class PaymentMessage : (CardWithdrawalConfirmationViewState) -> CardWithdrawalConfirmationViewState {
    CONFIRM {
        override fun invoke(state: CardWithdrawalConfirmationViewState) = state.copy(isLoading = true)
    },
}
