package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * The recipient's bank choice of a bookmaker C2C withdrawal from [selectedPocket]: picking a bank starts
 * the withdrawal from the pocket to it, and the splash follows the payment's next action, its
 * sender-message step ([EditMessageBookmakerWithdrawalC2cFragment]).
 */
internal class SbpBookmakerWithdrawalC2cSelectBankCase(
    private val selectedPocket: Pocket,
    private val paymentSummary: PaymentSummary,
    private val paymentRepository: PaymentSummaryRepository,
    private val appRouter: AppRouter,
    private val sbpBanksRepository: BankRepository,
) : PaymentDataSource {

    override val policy: BankSelectionState
        get() = BankSelectionState.Idle(null, false)

    override val isEnabled: Boolean = true

    override val title: String = selectedPocket.pocketName

    override val subtitle: String = ""

    override val isSelected: Boolean = true

    override val index: Int = R.string.cp_continue

    override val count: Int
        get() = R.string.cp_empty

    override val isVisible: Boolean = false

    override suspend fun loadItems(): List<SbpBank> = sbpBanksRepository.getBanks()

    override suspend fun saveItem(sbpBankViewState: SbpBankViewState, str: String) {
        paymentRepository.startPocketPayment(
            paymentSummary.channel,
            phoneId = sbpBankViewState.bankId,
            pocketCode = selectedPocket.pocketCode,
            pocketName = selectedPocket.pocketName,
        )
        appRouter.replaceScreen(ConfirmationFragmentFactory2(SplashParams(RestartCase.Manual)))
    }
}
