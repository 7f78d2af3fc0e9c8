/*
 * Immutable screen state for picking a bank for an SBP withdrawal. Selecting a bank returns a copy
 * with check flags recomputed, and the selected bank is derived from those flags.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal data class SelectBankForSbpWithdrawViewState(
    val loaderViewState: LoaderViewState,
    val transferPhoneNumber: String?,
    val paymentInfo: PaymentSummaryState?,
    val installedBanks: List<SbpBankInfo>,
    val popularBanks: List<SbpBankInfo>,
    val foundBanks: List<SbpBankInfo>,
    val screenType: BankListMode,
    val isSearchAvailable: Boolean,
    val hasAnnouncements: Boolean,
    val showAnnouncements: Boolean,
    val announcementsText: String,
    val message: String,
    val showMessage: Boolean,
    val mainButtonTitle: Int,
    val paymentPurpose: Int,
    val searchQuery: String? = null,
) {
    /**
     * If there are search results, only they are checked, even when an installed or popular bank
     * is also checked. Otherwise an installed bank takes precedence over a popular one.
     */
    val selectedBank: SbpBankInfo?
        get() = if (foundBanks.isNotEmpty()) {
            foundBanks.firstOrNull { it.isChecked }
        } else {
            installedBanks.firstOrNull { it.isChecked } ?: popularBanks.firstOrNull { it.isChecked }
        }

    /**
     * Checks each popular bank whose bankId matches and unchecks the rest. Installed banks are
     * left as they are, so both lists can hold a checked bank.
     */
    fun selectPopularBank(sbpBankInfo: SbpBankInfo?): SelectBankForSbpWithdrawViewState {
        return copy(
            popularBanks = popularBanks.map {
                it.withChecked(sbpBankInfo?.bankId == it.bankId)
            }
        )
    }

    /** The typed search text ([ResolveItemLambda] clears it); no search field sets it yet. */
    fun withSearchQuery(query: String?): SelectBankForSbpWithdrawViewState = copy(searchQuery = query)

    /**
     * Mirrors selectPopularBank for the installed list and leaves the popular list untouched.
     */
    fun selectInstalledBank(sbpBankInfo: SbpBankInfo?): SelectBankForSbpWithdrawViewState {
        return copy(
            installedBanks = installedBanks.map {
                it.withChecked(sbpBankInfo?.bankId == it.bankId)
            }
        )
    }
}
