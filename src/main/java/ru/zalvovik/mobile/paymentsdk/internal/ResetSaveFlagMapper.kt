package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Copies the state with only isLoading turned off. All other fields keep their values.
 */
internal val ResetSaveFlagMapper: (CardWithdrawalConfirmationViewState) -> CardWithdrawalConfirmationViewState =
    {
        it.copy(
            isLoading = false
        )
    }
