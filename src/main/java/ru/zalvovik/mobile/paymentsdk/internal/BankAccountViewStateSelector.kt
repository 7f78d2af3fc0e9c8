/*
 * Maps a bank account store state to its view state by returning its state field unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountViewState

internal object BankAccountViewStateSelector : (BankAccountState) -> BankAccountViewState {

    override fun invoke(store: BankAccountState): BankAccountViewState = store.state
}
