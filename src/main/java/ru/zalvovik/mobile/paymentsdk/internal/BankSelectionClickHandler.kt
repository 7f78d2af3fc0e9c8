/*
 * Handles a tap on a bank in the SBP withdrawal bank list by logging it and then choosing a state
 * update from the screen's current list mode.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class BankSelectionClickHandler(
    private val store: SelectBankForSbpWithdrawFragment
) : (SbpBankInfo) -> Unit {

    override fun invoke(bank: SbpBankInfo) {
        with(store.viewModel) {
            logger.logInfo(BankClickLogLambda(bank, this))

            when (this.state.screenType) {
                BankListMode.ALL_BANKS -> {
                    // In the full list, a bank whose bankId matches any installed bank is applied
                    // directly; any other bank takes the popular-bank update.
                    val isBankInstalled =
                        state.installedBanks.any { it.bankId == bank.bankId }
                    if (isBankInstalled) {
                        logger.logWarning(InstalledBankClickLogLambda(bank))
                        updateState(ApplyServerAction(bank))
                    } else {
                        logger.logWarning(PopularBankClickLogLambda(bank))
                        updateState(PopularBankClickStateUpdate(bank))
                    }
                }

                BankListMode.SEARCH -> {
                    logger.logWarning(OnFoundBankClickLambda(bank))
                    updateState(OnFoundBankClickStateUpdate(bank))
                }

                // With an empty search result a click only logs, and the state stays unchanged.
                BankListMode.EMPTY_SEARCH -> {
                    logger.logDebug(EmptySearchIllegalStateMessage)
                }
            }
        }
    }
}
