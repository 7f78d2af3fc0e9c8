/*
 * Returns a view-state update that selects the captured bank as the popular bank and then clears
 * the search query by setting it to null.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ResolveItemLambda(
  private val bank: SbpBankViewState,
) : (SelectBankForSbpWithdrawViewState) -> SelectBankForSbpWithdrawViewState by { viewState ->
    viewState.selectPopularBank(bank).withSearchQuery(null)
  }
