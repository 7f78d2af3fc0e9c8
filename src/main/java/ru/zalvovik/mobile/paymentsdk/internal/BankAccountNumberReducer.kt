/*
 * Works out the screen's reaction to an edited bank account number. For each AccountNumberChanged
 * action it reads the current state, computes an error text, a payment-purpose flag and a submit
 * flag, and dispatches them together as one Result. Other actions are ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal class BankAccountNumberReducer(
    private val initParams: BankAccountParams,
    private val bankAccountValidator: BikAccountValidator
) : ActionReducer<BankAccountState.BankAccountAction,
        BankAccountState.BankAccountViewState,
        BankAccountStoreFactory.Result,
        BankAccountState.BankAccountEffect> {
    override suspend fun executeSuspend(
        value: BankAccountState.BankAccountAction,
        emitter: EventHandler<in BankAccountState.BankAccountAction, *, BankAccountState.BankAccountViewState, BankAccountStoreFactory.Result, BankAccountState.BankAccountEffect>
    ) {
        if (value is BankAccountState.BankAccountAction.AccountNumberChanged) {
            val changedValue = value.accountNumber
            val state = emitter.state
            // The error appears only once exactly 20 characters are entered and the validator
            // rejects them against the current BIK; shorter or longer input keeps cp_empty.
            val accountNumberError = when (changedValue.length == 20) {
                true -> when (
                    bankAccountValidator.isValid(
                        state.bankAccount.bik,
                        changedValue
                    )
                ) {
                    true -> R.string.cp_empty
                    else -> R.string.cp_account_number_error
                }
                else -> R.string.cp_empty
            }
            // With masks ["40817","423"] the longest length is 5: "40817…" matches, so the flag is
            // false; "40702" matches nothing and has 5 characters, so it is true; "407" is too
            // short and stays false. With no masks configured the flag is true.
            val hasPaymentPurpose = initParams.options?.accountMasksWithoutPaymentPurpose?.let { mask ->
                val maskLength = mask.maxOfOrNull { it.length } ?: 0
                when (
                    mask.firstOrNull { value.accountNumber.startsWith(it) }
                ) {
                    null -> changedValue.length >= maskLength
                    else -> false
                }
            } ?: true
            // Unlike the error text, this check runs at every length.
            val isSubmitEnabled = bankAccountValidator.isValid(
                state.bankAccount.bik,
                changedValue
            )
            emitter.dispatch(
                BankAccountStoreFactory.Result.AccountNumberChanged(
                    accountNumber = changedValue,
                    hasPaymentPurpose = hasPaymentPurpose,
                    isError = accountNumberError,
                    isProcessEnabled = isSubmitEnabled
                )
            )
        }
    }
}
