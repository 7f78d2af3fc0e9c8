/*
 * Returns a state copy where banks sharing the selected bank's bankId are checked and every other
 * bank is unchecked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class BankSelectionUpdater(
    private val selectedBank: SbpBankInfo,
) : (SbpRefillViewState) -> SbpRefillViewState {
    override fun invoke(state: SbpRefillViewState): SbpRefillViewState {
        return state.copy(
            banks = state.banks.map { bank ->
                bank.withChecked(selectedBank.bankId == bank.bankId)
            }
        )
    }
}
