/*
 * Supplies the content of a payment details summary screen built from a legal info response: a
 * title, an icon, a collapsed state and a fixed list of labelled rows. The transfer message and
 * operation status come in through the constructor. Every other row value is read from the
 * response in mapItems, with dates formatted through DateUtil. Loading does no work here.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class LegalInfoCase(
    private val transferMessage: String?,
    private val operationStatus: String?,
    private val dateUtil: DateUtil,
    loggerFactory: LoggerFactory,
) : PaymentSummaryScreen {

    private val logger = loggerFactory.createLogger("SbpC2cLegalInfoCase")

    override val title: Int = R.string.cp_payment_details
    override val count: Int = R.string.cp_empty
    override val icon: Int = R.drawable.cp_ic_close
    /**
     * Because count is set to cp_empty on the line above, this comparison is always false, so the
     * screen starts collapsed.
     */
    override val isExpanded: Boolean = count != R.string.cp_empty

    /**
     * Never touches the handler; a call only writes a debug log line.
     */
    override suspend fun load(
        handler: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoStoreFactory.LegalInfoAction, BackAction.PaymentFailed>,
    ) {
        logger.logDebug { "onMainButtonClick: unexpected call" }
    }

    /**
     * Returns twelve rows in a fixed order whatever the input; a null source value becomes an
     * empty string, and its row is still kept.
     */
    override fun mapItems(legalInfo: LegalInfoResponse, paymentSummary: PaymentSummary): List<PaymentInfoItem> {
        // dateUtil.format runs only when a completion time is present, so a response without one
        // yields an empty date row.
        val datetime = legalInfo.paymentCompletedAt?.let(dateUtil::format).orEmpty()
        // Amounts and fees are wrapped in Amount and formatted. For example, a null
        // customerFeesAmount leaves the commission row with an empty value.
        return listOf(
            PaymentInfoItem(
                title = R.string.cp_legal_info_operation_status,
                value = operationStatus.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_legal_info_datetime,
                value = datetime
            ),
            PaymentInfoItem(
                title = R.string.cp_legal_info_amount,
                value = legalInfo.amount?.run { Amount(this).formatAmount() }.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_legal_info_commission,
                value = legalInfo.customerFeesAmount?.run { Amount(this).formatAmount() }.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_operation_type,
                value = legalInfo.customerOperationType.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_legal_info_payment_channel,
                value = legalInfo.customerPocketName.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_payer_id,
                value = legalInfo.customerPhone.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_merchant_legal_name,
                value = legalInfo.merchantName.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_transfer_recipient,
                value = legalInfo.pam.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_legal_info_recipient_bank,
                value = legalInfo.externalBankName.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_transfer_message,
                value = transferMessage.orEmpty()
            ),
            PaymentInfoItem(
                title = R.string.cp_legal_info_transaction_number,
                value = legalInfo.customerPaymentId.orEmpty()
            ),
        )
    }
}
