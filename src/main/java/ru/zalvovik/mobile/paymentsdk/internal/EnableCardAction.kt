/*
 * Reducer that builds a fresh confirmation state with the same payment info, card number and bank
 * icon, but with isLoading set to true.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Switches the card withdrawal confirmation state to loading.
 */
internal object EnableCardAction :
    Function1<CardWithdrawalConfirmationViewState, CardWithdrawalConfirmationViewState> {
    /**
     * Builds with the constructor rather than copy, so any other field of the state takes its
     * constructor default.
     */
    override fun invoke(state: CardWithdrawalConfirmationViewState): CardWithdrawalConfirmationViewState {
        return CardWithdrawalConfirmationViewState(
            paymentInfoViewState = state.paymentInfoViewState,
            cardNumber = state.cardNumber,
            bankIconUrl = state.bankIconUrl,
            isLoading = true,
        )
    }
}
