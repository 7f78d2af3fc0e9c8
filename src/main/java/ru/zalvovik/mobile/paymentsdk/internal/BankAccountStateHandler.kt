/*
 * Checks the bank account number held in the store state when a ValidateAccountNumber action
 * arrives, and ignores every other action. The first check that fails picks the error string, and
 * cp_empty means the number is valid. The outcome goes back to the store as an
 * AccountNumberValidated result, together with the recipient and save flag taken from the same
 * state.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal class BankAccountStateHandler(private val bankAccountValidator: BikAccountValidator) :
    ActionReducer<BankAccountState.BankAccountAction,
            BankAccountState.BankAccountViewState,
            BankAccountStoreFactory.Result,
            BankAccountState.BankAccountEffect> {

    override suspend fun executeSuspend(
        action: BankAccountState.BankAccountAction,
        scope: EventHandler<in BankAccountState.BankAccountAction, *, BankAccountState.BankAccountViewState, BankAccountStoreFactory.Result, BankAccountState.BankAccountEffect>
    ) {
        if (action is BankAccountState.BankAccountAction.ValidateAccountNumber) {
            val state = scope.state
            val number = state.bankAccount.number
            // Checks run in order, so an empty number never reaches the validator. "12345" gives
            // the digit-count error. A 20-character number that fails the BIK check gives
            // cp_account_number_error. The length test counts characters, not only digits.
            val errorRes = when {
                number.isEmpty() -> R.string.cp_enter_account_number_error
                // an account number must consist of exactly 20 digits
                number.length != 20 -> R.string.cp_account_number_digits_count_error
                !bankAccountValidator.isValid(state.bankAccount.bik, number) -> R.string.cp_account_number_error
                else -> R.string.cp_empty
            }
            scope.dispatch(
                BankAccountStoreFactory.Result.AccountNumberValidated(
                    number,
                    errorRes,
                    state.bankAccount.recipient,
                    state.saveAccount
                )
            )
        }
    }
}
