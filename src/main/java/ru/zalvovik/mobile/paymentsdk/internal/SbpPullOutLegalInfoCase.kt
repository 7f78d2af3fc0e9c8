/*
 * Supplies a payment-details summary screen with a fixed title and close icon, and rows built from
 * the legal-info response. Each row pairs a label with a value from that response, or with the
 * transfer message or operation status given at construction. Null values become empty strings, so
 * the screen always gets the same thirteen rows in the same order. load does nothing but log a
 * debug line.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class SbpPullOutLegalInfoCase(
    private val transferMessage: String?,
    private val operationStatus: String?,
    private val dateUtil : DateUtil,
    loggerFactory: LoggerFactory
) : PaymentSummaryScreen {
    /**
     * The logger is created once per instance with the class name as its tag.
     */
    private val logger = loggerFactory.createLogger("SbpPullOutLegalInfoCase")
    /**
     * Always false: count returns exactly R.string.cp_empty, so this comparison can never differ.
     */
    override val isExpanded: Boolean get() {
        return count != R.string.cp_empty
    }
    override val title: Int get() {
      return R.string.cp_payment_details
    }

    /**
     * The date goes through dateUtil, and the amount and commission through
     * MoneyAmount.formatAmount. A null field gives an empty value, but its row is still kept.
     * paymentSummary is not read here.
     */
    override fun mapItems(legalInfo: LegalInfoResponse, paymentSummary: PaymentSummary): List<InfoItem> {
        return listOf(
                InfoItem(
                title = R.string.cp_legal_info_operation_status,
                value = operationStatus.orEmpty()
            ),
                InfoItem(
                title = R.string.cp_legal_info_datetime,
                value = legalInfo.paymentCompletedAt?.let { dateUtil.format(it) } ?: ""
            ),
                InfoItem(
                title = R.string.cp_legal_info_amount,
                value = legalInfo.amount?.let { MoneyAmount(it).formatAmount() } ?: ""
            ),
                InfoItem(
                title = R.string.cp_legal_info_commission,
                value = legalInfo.customerFeesAmount?.let { MoneyAmount(it).formatAmount() } ?: ""
            ),
                InfoItem(
                title = R.string.cp_operation_type,
                value = legalInfo.customerOperationType ?: ""
            ),
                InfoItem(
                title = R.string.cp_legal_info_payment_channel,
                value = legalInfo.customerPocketName ?: ""
            ),
                InfoItem(
                title = R.string.cp_payer_id,
                value = legalInfo.customerPhone ?: ""
            ),
                InfoItem(
                title = R.string.cp_receiver,
                value = legalInfo.sbpAccountNumber ?: ""
            ),
                InfoItem(
                title = R.string.cp_merchant_legal_name,
                value = legalInfo.merchantName ?: ""
            ),
                InfoItem(
                title = R.string.cp_transfer_recipient,
                value = legalInfo.pam ?: ""
            ),
                InfoItem(
                title = R.string.cp_legal_info_recipient_bank,
                value = legalInfo.externalBankName ?: ""
            ),
                InfoItem(
                title = R.string.cp_transfer_message,
                value = transferMessage.orEmpty()
            ),
                InfoItem(
                title = R.string.cp_legal_info_operation_id,
                value = legalInfo.externalOperationId ?: ""
            )
        )
    }
    
    /**
     * This is a string resource id, not a number of items, and isExpanded depends on it.
     */
    override val count: Int get() {
      return R.string.cp_empty
    }

    override val icon: Int get() {
      return R.drawable.cp_ic_close
    }

    /**
     * No action is sent to eventHandler; the call only writes a debug log.
     */
    override suspend fun load(eventHandler: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoStoreFactory.LegalInfoAction, BackAction.PaymentFailed>){
        logger.logDebug { "onMainButtonClick: unexpected call"}
    }
}
