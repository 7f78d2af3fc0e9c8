package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * The SBP refill from the customer's own bank ([SbpRefillFragment]): the payment's details, its
 * announcement and the SBP banks (the customer's default bank checked); a tap checks a bank
 * ([BankSelectionUpdater]); paying starts the payment from the checked bank and the payment's
 * actions follow (its QR link opens the bank's app). With [SbpRefillParams.startPocketOnInit] the
 * payment starts at once, without a bank.
 */
internal class SbpRefillViewModel(
    private val paymentId: String,
    private val params: SbpRefillParams,
    private val sbpBanksRepository: BankRepository,
    private val webPaymentApiService: PaymentApi,
    private val cybertonicaWrapper: CybertonicaWrapper,
    val appRouter: AppRouter,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory,
) : BaseViewModel<SbpRefillViewState>() {

    val logger = loggerFactory.createLogger("SbpRefillViewModel")

    /** A failed load or start: the loader goes and the error shows in its dialog. */
    private val failed = CoroutineExceptionHandler { _, throwable ->
        logger.logException(throwable) { "sbp refill failed" }
        updateState { it.copy(loaderViewState = LoaderViewState.Loaded) }
        appRouter.openScreen(ErrorDialogProvider(errorHandler.mapError(throwable)))
    }

    init {
        viewModelScope.launch(failed) {
            if (params.startPocketOnInit) {
                start(null)
            } else {
                val banks = sbpBanksRepository.getBanks().map { bank ->
                    SbpBankViewState(
                        isChecked = bank.isDefaultBank,
                        name = bank.displayName,
                        bankId = bank.id,
                        logoUrl = bank.logoUrl,
                        webClientUrl = bank.webClientUrl,
                        isDefaultBank = bank.isDefaultBank,
                        isMcplatBank = bank.isMcplatBank,
                        isFirst = false,
                        isLast = false,
                    )
                }.markFirstAndLast()
                updateState { it.copy(banks = banks, loaderViewState = LoaderViewState.Loaded) }
                logger.logInfo { "banks loaded, amount = ${banks.size}" }
            }
        }
    }

    override fun createInitialState(): SbpRefillViewState {
        val announcementText = params.announcementsResponse?.text.orEmpty()
        return SbpRefillViewState(
            navigationIcon = R.drawable.cp_ic_close,
            screenTitle = R.string.cp_title_payment,
            paymentInfoViewState = PaymentInfoViewState.create(params.paymentSummary),
            hasAnnouncements = announcementText.isNotBlank(),
            showAnnouncements = announcementText.isNotBlank(),
            announcementsText = announcementText,
            banks = emptyList(),
            loaderViewState = LoaderViewState.Loading.create(),
            paymentExpiresAt = params.paymentSummary.expiresAt,
        )
    }

    fun selectBank(bank: SbpBankInfo) = updateState(BankSelectionUpdater(bank))

    fun closeAnnouncements() = updateState { it.copy(showAnnouncements = false) }

    /** Pays from the checked bank; nothing happens while no bank is checked. */
    fun pay() {
        val bank = state.banks.firstOrNull { it.isChecked } ?: return
        updateState(EmptyStateMapper)
        viewModelScope.launch(failed) { start(bank.bankId) }
    }

    private suspend fun start(senderBankId: String?) {
        webPaymentApiService.startPocketPayment(
            paymentId = paymentId,
            request = StartPocketRequest(
                channel = params.paymentSummary.channel,
                smsCode = null,
                rememberPocket = null,
                cybertonicaTid = cybertonicaWrapper.fetchToken(),
                senderBankId = senderBankId,
            ),
        )
        // The bank paid from is the one offered first next time.
        senderBankId?.let(sbpBanksRepository::clearCache)
        appRouter.navigateTo(PaymentScreenState(params.paymentSummary))
    }
}
