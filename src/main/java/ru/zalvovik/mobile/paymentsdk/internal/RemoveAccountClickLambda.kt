/*
 * Turns a click on a saved bank account into a RemoveCardAction for that item, dispatched to the
 * payment form screen. Because of the import alias, PaymentFormAction here is
 * BankAccountState.BankAccountAction.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.BankAccountState.BankAccountAction as PaymentFormAction

internal class RemoveAccountClickLambda(
  private val screen: PaymentFormScreen,
) : (SavedBankAccountItem) -> Unit by { item ->
    screen.dispatch(PaymentFormAction.RemoveCardAction(item))
  }
