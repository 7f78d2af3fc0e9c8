/*
 * Handles a pick in the list of bank account items. It rebuilds the list so only the picked item
 * is marked selected, decides whether the extra fields are shown and whether submit is enabled,
 * and dispatches one result that carries all three.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.*

internal class BankAccountFormReducer(private val bankAccountValidator: BikAccountValidator) :
    ActionReducer<BankAccountAction, BankAccountViewState, BankAccountStoreFactory.Result, BankAccountEffect> {

    override suspend fun executeSuspend(action: BankAccountAction, handler: EventHandler<in BankAccountAction, *, BankAccountViewState, BankAccountStoreFactory.Result, BankAccountEffect>) {
        when (action) {
            is BankAccountAction.ItemSelected -> {
                val selectedItem = action.item
                val state = handler.state
                val currentItems = state.items

                // Items are matched by equality, so any item equal to the picked one is also
                // marked selected.
                val updatedItems = currentItems.map {
                    val isSelected = it == selectedItem

                    // The new-account item is rebuilt rather than copied, and it keeps its first
                    // and last flags.
                    when (it) {
                        is SelectableListItem.NewBankAccountItem -> SelectableListItem.NewBankAccountItem(
                            isSelected,
                            it.isFirst,
                            it.isLast
                        )
                        is SelectableListItem.SavedBankAccountItem -> it.copy(checked = isSelected)
                    }
                }

                val isNewAccountSelected = selectedItem is SelectableListItem.NewBankAccountItem
                // When the new account is picked, submit depends on whether the bik and number
                // already entered pass validation. A saved account enables submit without any
                // checks.
                val isSubmitEnabled = if (isNewAccountSelected) {
                    val currentDetails = state.bankAccount
                    bankAccountValidator.isValid(currentDetails.bik, currentDetails.number)
                } else {
                    true
                }

                handler.dispatch(
                    BankAccountStoreFactory.Result.PocketItemsChanged(
                        updatedItems,
                        hasVisibleFields = isNewAccountSelected,
                        isSubmitEnabled = isSubmitEnabled
                    )
                )
            }
        }
    }
}
