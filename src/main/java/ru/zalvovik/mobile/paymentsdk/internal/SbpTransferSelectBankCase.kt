package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * Bank-selection case of the old SBP transfer to the host's recipient phone
 * (SBP_WALLET_WITHDRAWAL_C2C_OLD): the payment's own amount, no amount step. Picking a bank starts
 * the transfer to it with the host's message; the payment's actions follow ([handleAction]).
 */
internal class SbpTransferSelectBankCase(
    val paymentSummary: PaymentSummary,
    val recipientPhoneNumber: String,
    private val recipientMessage: String?,
    private val paymentRepository: PaymentSummaryRepository,
    private val paymentActionsObservable: PaymentActionsObservable,
    private val sbpBanksRepository: BankRepository,
    val appRouter: AppRouter,
    loggerFactory: LoggerFactory,
) : PaymentDataSource {

    val logger = loggerFactory.createLogger("SbpTransferSelectBankCase")

    /** The message to the recipient, as the transfer's confirmation shows it. */
    val searchText: String? get() = recipientMessage

    override val title: String get() = recipientMessage.orEmpty()
    override val subtitle: String get() = recipientPhoneNumber
    override val count: Int get() = R.string.cp_empty
    override val index: Int get() = R.string.cp_continue
    override val policy: BankSelectionState
        get() = BankSelectionState.MessageInput(false, null, recipientMessage)
    override val isVisible: Boolean = false
    override val isEnabled: Boolean get() = !recipientMessage.isNullOrBlank()
    override val isSelected: Boolean = false

    /** The banks come from a search keyed by the recipient phone number. */
    override suspend fun loadItems(): List<SbpBank> = sbpBanksRepository.searchBanks(recipientPhoneNumber)

    /** Starts the transfer to the picked bank, then follows the payment's actions until they end. */
    override suspend fun saveItem(item: SbpBankViewState, editableText: String) {
        paymentRepository.startPocketPayment(
            paymentSummary.channel,
            phoneId = item.bankId,
            senderName = editableText.ifBlank { null }?.trim(),
        )
        paymentActionsObservable.observe(paymentSummary, true)
            .onEach { handleAction(it, item) }
            .collect()
    }
}
