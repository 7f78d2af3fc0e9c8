/*
 * Supplies the payment-summary screen for an SBP withdrawal, with a fixed title and close icon, a
 * load that does nothing, and a mapping from legal-info data to labelled rows. count is fixed to
 * cp_empty, so isExpanded is false on every read. mapItems turns each nullable field into display
 * text and fills gaps with empty text or a default bank name.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class SbpWithdrawalLegalInfoCase(
    private val dateUtil: DateUtil,
    private val context: Context,
    loggerFactory: LoggerFactory
) : PaymentSummaryScreen {
    private val logger = loggerFactory.createLogger("SbpBookmakerWithdrawalC2cLegalInfoCase")
    override val title: Int = R.string.cp_payment_details
    override val icon: Int = R.drawable.cp_ic_close
    override val isExpanded: Boolean
        get() = count != R.string.cp_empty
    override val count: Int = R.string.cp_empty

    /**
     * Sends no event and loads nothing; a call only writes a debug log line.
     */
    override suspend fun load(
        eventHandler: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoStoreFactory.LegalInfoAction, BackAction.PaymentFailed>
    ) {
        logger.logDebug { "onMainButtonClick: unexpected call" }
    }

    /**
     * Returns fourteen rows in a fixed order and never reads paymentSummary. An absent field gives
     * an empty value instead of removing its row. The source row joins both merchant names only
     * when both are present; for example, merchantName "Shop" and merchantLegalName "Shop LLC"
     * give "Shop (Shop LLC)", and if either is null the row is empty. When internalBankName is
     * null, that row uses a localized default name. Amount and commission are formatted by
     * MoneyFormatter, and the completion time by dateUtil, only when they are present.
     */
    override fun mapItems(legalInfo: LegalInfoResponse, paymentSummary: PaymentSummary) = listOf(
        PaymentInfoItem(R.string.cp_legal_info_operation_status, legalInfo.customerOperationStatus.orEmpty()),
        PaymentInfoItem(R.string.cp_payer_esp, legalInfo.walletId.orEmpty()),
        PaymentInfoItem(
            R.string.cp_legal_info_source,
            if (legalInfo.merchantName == null || legalInfo.merchantLegalName == null) ""
            else "${legalInfo.merchantName} (${legalInfo.merchantLegalName})"
        ),
        PaymentInfoItem(
            R.string.cp_merchant_legal_name,
            legalInfo.internalBankName ?: context.getString(R.string.cp_legal_info_default_dc_to_acquiring_external_bank_name)
        ),
        PaymentInfoItem(R.string.cp_purpose, legalInfo.customerOperationType.orEmpty()),
        PaymentInfoItem(R.string.cp_transfer_message, legalInfo.senderMessage.orEmpty()),
        PaymentInfoItem(R.string.cp_legal_info_recipient_id_long, legalInfo.sbpAccountNumber.orEmpty()),
        PaymentInfoItem(R.string.cp_transfer_recipient, legalInfo.pam.orEmpty()),
        PaymentInfoItem(R.string.cp_legal_info_recipient_bank, legalInfo.externalBankName.orEmpty()),
        PaymentInfoItem(
            R.string.cp_legal_info_total_amount,
            legalInfo.amount?.let { MoneyFormatter.formatAmount(Amount(it)) }.orEmpty()
        ),
        PaymentInfoItem(
            R.string.cp_legal_info_commission,
            legalInfo.customerFeesAmount?.let { MoneyFormatter.formatAmount(Amount(it)) }.orEmpty()
        ),
        PaymentInfoItem(
            R.string.cp_legal_info_datetime,
            legalInfo.paymentCompletedAt?.let { dateUtil.format(it) }.orEmpty()
        ),
        PaymentInfoItem(R.string.cp_legal_info_operation_id_sbp, legalInfo.externalOperationId.orEmpty()),
        PaymentInfoItem(R.string.cp_legal_info_operation_id, legalInfo.customerPaymentId.orEmpty())
    )
}
