/*
 * Describes a payment-details summary section built from a legal-info response plus a transfer
 * message and an operation status supplied by the constructor's caller. mapItems turns these into
 * labelled rows, and load only writes a debug log. Count is fixed to the cp_empty string resource,
 * so the isExpanded check always comes out false.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class SbpPullInLegalInfoCase(
    private val transferMessage: String?,
    private val operationStatus: String?,
    private val dateUtil: DateFormatter,
    loggerFactory: LoggerFactory,
) : PaymentSummaryScreen {

    /**
     * The tag is the class name; only load writes to this logger.
     */
    private val logger: TaggedLogger = loggerFactory.createLogger("SbpPullInLegalInfoCase")

    /**
     * Holds a string resource id, not a number, and is compared against cp_empty by isExpanded.
     */
    override val count: Int = R.string.cp_empty
    override val icon: Int = R.drawable.cp_ic_close
    /**
     * A getter, so it is read on each access, but it always returns cp_payment_details.
     */
    override val title: Int
        get() = R.string.cp_payment_details
    override val isExpanded: Boolean
        get() = count != R.string.cp_empty

    // This section has no main button action, so a call here is only logged.
    override suspend fun load(
        executor: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoStoreFactory.LegalInfoAction, BackAction.PaymentFailed>
    ) {
        logger.logDebug { "onMainButtonClick: unexpected call" }
    }

    /**
     * Always returns twelve rows in this fixed order; a null source value yields an empty-string
     * value rather than dropping its row.
     */
    override fun mapItems(
        legalInfo: LegalInfoResponse, paymentSummary: PaymentSummary
    ): List<InfoItem> {
        return listOf(
            InfoItem(
                R.string.cp_legal_info_operation_status, operationStatus ?: ""
            ),
            InfoItem(
                R.string.cp_legal_info_datetime,
                legalInfo.paymentCompletedAt?.let { dateUtil.format(it) } ?: ""
            ),
            InfoItem(
                R.string.cp_legal_info_amount,
                legalInfo.amount?.let {
                    // A non-null amount is wrapped in MoneyAmount and formatted; a null amount
                    // falls through to "".
                    MoneyAmount(it).formatAmount()
                } ?: ""
            ),
            InfoItem(
                R.string.cp_legal_info_commission,
                legalInfo.customerFeesAmount?.let {
                        // Fees follow the same rule as the amount: formatted when present, "" when
                        // null.
                        MoneyAmount(it).formatAmount()
                    } ?: ""
            ),
            InfoItem(
                R.string.cp_operation_type, legalInfo.customerOperationType ?: ""
            ),
            InfoItem(
                R.string.cp_legal_info_payment_channel, legalInfo.customerPocketName ?: ""
            ),
            InfoItem(
                R.string.cp_payer_id, legalInfo.customerPhone ?: ""
            ),
            InfoItem(
                R.string.cp_legal_info_recipient_bank, legalInfo.externalBankName ?: ""
            ),
            InfoItem(
                R.string.cp_transfer_recipient, legalInfo.pam ?: ""
            ),
            InfoItem(
                R.string.cp_merchant_legal_name, legalInfo.merchantName ?: ""
            ),
            InfoItem(
                R.string.cp_transfer_message, transferMessage ?: ""
            ),
            InfoItem(
                R.string.cp_legal_info_operation_id, legalInfo.externalOperationId ?: ""
            ),
        )
    }

}
