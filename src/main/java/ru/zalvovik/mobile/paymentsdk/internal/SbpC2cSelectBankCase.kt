/*
 * Backs a bank-selection screen for a pocket-funded C2C transfer. loadItems searches banks by the
 * pocket name. saveItem starts a pocket payment with the chosen bank and the typed sender name,
 * then follows the payment actions until their flow ends. The screen's fixed fields come from the
 * constructor: it is always enabled and selected, its count is hidden, and its message input is
 * prefilled with the recipient message.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class SbpC2cSelectBankCase(
    private val paymentId: String,
    val paymentSummary: PaymentSummary,
    private val paymentRepository: PaymentSummaryRepository,
    private val paymentActionsObservable: PaymentActionsObservable,
    private val sbpBanksRepository: BankRepository,
    val appRouter: AppRouter,
    private val pocket: Pocket,
    val defaultRecipientMessage: String,
    loggerFactory: LoggerFactory,
) : PaymentDataSource {

    val logger = loggerFactory.createLogger("SbpWhiteLabelWithdrawalC2cSelectBankCase")

    override val index = R.string.cp_continue
    override val isEnabled: Boolean = true

    override val isSelected = true
    /**
     * A getter, so each read builds a new MessageInput that carries the default recipient message.
     */
    override val policy: BankSelectionState
        get() = BankSelectionState.MessageInput(false, null, defaultRecipientMessage)
    override val title = defaultRecipientMessage
    override val subtitle: String = pocket.pocketName
    override val count
        get() = R.string.cp_empty
    override val isVisible
        get() = false

    /** The pocket the money goes from, as the transfer screen names its phone. */
    val pocketName: String get() = pocket.pocketName

    /**
     * A blank editableText is sent as null; other text is trimmed, so "  hi " is sent as "hi".
     */
    override suspend fun saveItem(item: SbpBankInfo, editableText: String) {
        paymentRepository.startPocketPayment(
            paymentSummary.channel,
            phoneId = item.bankId,
            pocketCode = pocket.pocketCode,
            pocketName = pocket.pocketName,
            senderName = editableText.ifBlank { null }?.trim(),
        )
        // The bound reference creates one PaymentActionCollector that handles every emission, and
        // collect() suspends until the flow completes, so saveItem returns only after that.
        paymentActionsObservable.observe(paymentSummary, true)
            .onEach(PaymentActionCollector(this, item, paymentId)::collect)
            .collect()
    }

    /**
     * The pocket name, not a typed query, is what the repository searches with.
     */
    override suspend fun loadItems(): List<SbpBank> =
        sbpBanksRepository.searchBanks(pocket.pocketName)
}
