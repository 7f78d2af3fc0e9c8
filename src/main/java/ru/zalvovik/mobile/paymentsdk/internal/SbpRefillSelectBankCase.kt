package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * Bank-selection case for a white-label SBP refill of the wallet's [pocket]: the customer's bank the money
 * comes from. Picking a bank opens the transfer's confirmation ([TransferConfirmPresenter]), which
 * starts the pocket payment from that bank.
 */
internal class SbpRefillSelectBankCase(
    private val sbpBanksRepository: BankRepository,
    private val appRouter: AppRouter,
    private val pocket: Pocket,
    loggerFactory: LoggerFactory,
) : PaymentDataSource {

    init {
        loggerFactory.createLogger("SbpWhiteLabelRefillSelectBankCase")
    }

    override val policy: BankSelectionState
        get() = BankSelectionState.Idle(null, false)
    override val title: String = pocket.pocketName
    override val subtitle: String = ""
    override val count: Int
        get() = R.string.cp_empty
    override val index: Int = R.string.cp_continue
    override val isEnabled: Boolean = true
    override val isSelected: Boolean = true
    override val isVisible: Boolean = false

    override suspend fun loadItems(): List<SbpBank> = sbpBanksRepository.getBanks()

    override suspend fun saveItem(sbpBankViewState: SbpBankViewState, str: String) {
        appRouter.navigateTo(TransferConfirmScreen(TransferConfirm(pocket, sbpBankViewState.bankId, sbpBankViewState.name)))
    }
}
