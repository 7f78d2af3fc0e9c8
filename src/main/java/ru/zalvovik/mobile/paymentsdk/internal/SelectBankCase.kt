package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * The recipient's bank choice of a bookmaker C2C withdrawal from [pocket]: picking a bank starts
 * the withdrawal from the pocket to it, and the splash follows the payment's next action, its
 * sender-message step ([EditMessageBookmakerWithdrawalC2cFragment]).
 */
internal class SelectBankCase(
    private val pocket: Pocket,
    private val paymentSummary: PaymentSummary,
    private val pamPaymentRepository: PaymentSummaryRepository,
    private val appRouter: AppRouter,
    private val sbpBanksRepository: BankRepository,
    errorHandler: ErrorMapper,
    context: Context,
    logger: LoggerFactory,
) : PaymentDataSource {

    override val policy: BankSelectionState
        get() = BankSelectionState.Idle(null, false)

    override val isEnabled: Boolean = true

    override val title: String = pocket.pocketName

    override val subtitle: String = ""

    override val isSelected: Boolean = true

    override val index: Int = R.string.cp_continue

    override val count: Int
        get() = R.string.cp_empty

    override val isVisible: Boolean = false

    override suspend fun loadItems(): List<SbpBank> = sbpBanksRepository.getBanks()

    override suspend fun saveItem(sbpBankViewState: SbpBankViewState, str: String) {
        pamPaymentRepository.startPocketPayment(
            paymentSummary.channel,
            phoneId = sbpBankViewState.bankId,
            pocketCode = pocket.pocketCode,
            pocketName = pocket.pocketName,
        )
        appRouter.replaceScreen(SplashFragmentProvider(SplashParams(RestartCase.Manual)))
    }
}
