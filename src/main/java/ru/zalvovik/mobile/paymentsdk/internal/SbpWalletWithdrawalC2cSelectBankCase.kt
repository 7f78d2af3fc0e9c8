/*
 * Supplies the bank picker for a phone-number transfer. The title is the recipient's phone number,
 * the items come from a bank search on that number, and saving an item opens a bank screen built
 * from its id, name and bank flag. The visible, enabled and selected flags are fixed to false, and
 * the selection state is always empty with no logo.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R

internal class SbpWalletWithdrawalC2cSelectBankCase(
    private val recipientPhoneNumber: String,
    private val sbpBanksRepository: BankRepository,
    private val appRouter: AppRouter,
    loggerFactory: LoggerFactory,
) : PaymentDataSource {

    init {
        loggerFactory.createLogger("SbpWalletWithdrawalC2cSelectBankCase")
    }


    override val title: String
        get() = recipientPhoneNumber
    override val subtitle: String
        get() = ""
    override val count: Int
        get() = R.string.cp_empty
    override val index: Int
        get() = R.string.cp_continue
    override val policy: BankSelectionState
        get() = BankSelectionState.EmptySelection(logoUrl = null, isIconVisible = false)

    override val isVisible: Boolean = false
    override val isEnabled: Boolean = false
    override val isSelected: Boolean = false

    override suspend fun loadItems(): List<SbpBank> = sbpBanksRepository.searchBanks(recipientPhoneNumber)

    /**
     * The category argument is not used; only the chosen bank's fields go into the navigation.
     */
    override suspend fun saveItem(item: SbpBankViewState, category: String) {
        appRouter.navigateTo(
            BankFragmentFactory(
                isMcBank = item.isMcplatBank,
                bankId = item.bankId,
                bankName = item.name,
            )
        )

    }

}
