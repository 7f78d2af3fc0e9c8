package ru.zalvovik.mobile.paymentsdk.internal

internal class BankSelectionClickHandler(
    private val store: SelectBankForSbpWithdrawFragment
) : (SbpBankInfo) -> Unit {

    override fun invoke(bank: SbpBankInfo) {
        with(store.viewModel) {
            logger.logInfo(BankClickLogLambda(bank, this))

            // The reaction depends on the screen mode; DEFAULT only logs and leaves state
            // untouched.
            when (this.currentScreenState.screenType) {
                SelectBankForSbpWithdrawScreenType.SELECTED_POPULAR -> {
                    // A popular-list click is handled differently when the bank is also installed,
                    // matched by bankId.
                    val isBankInstalled =
                        currentScreenState.installedBanks.any { it.bankId == bank.bankId }
                    if (isBankInstalled) {
                        logger.logWarning(InstalledBankClickLogLambda(bank))
                        updateState(InstalledBankClickStateUpdate(bank))
                    } else {
                        logger.logWarning(PopularBankClickLogLambda(bank))
                        updateState(PopularBankClickStateUpdate(bank))
                    }
                }

                SelectBankForSbpWithdrawScreenType.SELECTED_ON_FOUND -> {
                    logger.logWarning(OnFoundBankClickLambda(bank))
                    updateState(OnFoundBankClickStateUpdate(bank))
                }

                SelectBankForSbpWithdrawScreenType.DEFAULT -> {
                    logger.logDebug(EmptySearchIllegalStateMessage)
                }
            }
        }
    }
}
