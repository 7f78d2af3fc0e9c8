package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * Bank-selection case for a white-label C2C withdrawal into the given pocket. Picking a bank
 * starts the pocket payment and waits for the withdrawal input step.
 */
internal class SbpC2cSelectBankCase(
    paymentId: String,
    private val paymentSummary: PaymentSummary,
    private val paymentRepository: PaymentSummaryRepository,
    private val paymentActionsObservable: PaymentActionsObservable,
    private val sbpBanksRepository: SbpBanksRepository,
    private val appRouter: AppRouter,
    private val pocket: Pocket,
    private val defaultRecipientMessage: String,
    loggerFactory: LoggerFactory,
) : PaymentDataSource {

    private val logger = loggerFactory.createLogger("SbpWhiteLabelWithdrawalC2cSelectBankCase")

    override val continueTitleRes = R.string.cp_continue
    override val continueEnabled: Boolean = true

    override val recipientEditable = true
    /**
     * This is a getter, so every read builds a new MessageInput carrying the default recipient
     * message.
     */
    override val selectedBankPolicy: BankSelectionState
        get() = BankSelectionState.MessageInput(false, null, defaultRecipientMessage)
    override val selectedBankTitle = defaultRecipientMessage
    override val selectedBankSubtitle: String = pocket.pocketName
    override val selectedBankLogo
        get() = R.string.cp_empty
    override val showSelectedBank
        get() = false

    /**
     * Steps run in order. The payment-start call must return before observation begins. Blank text
     * sends a null phone, and other text is trimmed: " 123 " gives "123", while "   " gives null.
     */
    override suspend fun saveItem(item: SbpBank, editableText: String) {
        paymentRepository.startPocketPayment(
            paymentSummary.paymentId,
            oktmo = item.bankId,
            pocketCode = pocket.pocketCode,
            pocketName = pocket.pocketName,
            phoneNumber = editableText.ifBlank { null }?.trim(),
            recipientAccount = null
        )
        // collect() suspends until the observed flow completes. Only BookmakerWithdrawalC2c
        // actions open the input screen, and every other action is ignored.
        paymentActionsObservable.observe(paymentSummary, true)
            .onEach { action ->
                when (action) {
                    is PaymentAction2.BookmakerWithdrawalC2c -> appRouter.openWhiteLabelWithdrawalInput(
                        item,
                        action.recipientMessage,
                        action.pocket,
                        null,
                        true,
                        paymentSummary
                    )
                }
            }
            .collect()
    }

    /**
     * The pocket name is the search query, so the bank list depends on it.
     */
    override suspend fun loadItems(): List<SbpBankItem> =
        sbpBanksRepository.searchBanks(pocket.pocketName)
}
