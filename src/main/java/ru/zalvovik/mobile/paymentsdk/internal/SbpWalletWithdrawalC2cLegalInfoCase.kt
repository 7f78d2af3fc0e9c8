/*
 * Defines the payment details case for an SBP wallet C2C withdrawal. It has a fixed title and
 * close icon, and count is pinned to the empty string resource, so the case never expands. Its
 * rows come only from mapItems, which combines the legal info response with the operationStatus
 * given at construction. Loading does nothing beyond a debug log.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class SbpWalletWithdrawalC2cLegalInfoCase(
  private val operationStatus: String?,
  private val dateUtil: DateUtil,
  loggerFactory: LoggerFactory,
) : PaymentSummaryScreen {

  private val logger = loggerFactory.createLogger("SbpWalletWithdrawalC2cLegalInfoCase")

  override val count: Int = R.string.cp_empty

  override val title: Int
    get() = R.string.cp_payment_details

  override val icon: Int = R.drawable.cp_ic_close

  /**
   * Since count is fixed to cp_empty, this is always false for this case.
   */
  override val isExpanded: Boolean
    get() = count != R.string.cp_empty

  override suspend fun load(scope: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoStoreFactory.LegalInfoAction, BackAction.PaymentFailed>) {
    // Only logs a debug message, and nothing is sent through the event handler.
    logger.logDebug { "onMainButtonClick: unexpected call" }

  }

  /**
   * Returns twelve rows in a fixed order. A null source field becomes an empty string and its row
   * stays, so the list length does not change. For example, a null customerFeesAmount still gives
   * a commission row, with empty text. Amounts go through Amount.formatAmount, and the completion
   * time goes through dateUtil.format.
   */
  override fun mapItems(legalInfo: LegalInfoResponse, paymentSummary: PaymentSummary): List<PaymentInfoItem> {
    return listOf(
      PaymentInfoItem(R.string.cp_legal_info_operation_status, operationStatus ?: ""),
      PaymentInfoItem(R.string.cp_legal_info_amount, legalInfo.amount?.let { Amount(it).formatAmount() } ?: ""),
      PaymentInfoItem(R.string.cp_legal_info_commission, legalInfo.customerFeesAmount?.let { Amount(it).formatAmount() } ?: ""),
      PaymentInfoItem(R.string.cp_transfer_recipient, legalInfo.pam ?: ""),
      PaymentInfoItem(R.string.cp_legal_info_recipient_bank_name, legalInfo.externalBankName ?: ""),
      PaymentInfoItem(R.string.cp_transfer_recipient, legalInfo.sbpAccountNumber ?: ""),
      PaymentInfoItem(R.string.cp_merchant_legal_name, legalInfo.internalBankName ?: ""),
      PaymentInfoItem(R.string.cp_purpose, legalInfo.customerOperationType ?: ""),
      PaymentInfoItem(R.string.cp_transfer_message, legalInfo.senderMessage ?: ""),
      PaymentInfoItem(R.string.cp_legal_info_datetime, legalInfo.paymentCompletedAt?.let { dateUtil.format(it) } ?: ""),
      PaymentInfoItem(R.string.cp_payer_esp, legalInfo.walletId ?: ""),
      PaymentInfoItem(R.string.cp_payer_full_name, legalInfo.customerName ?: ""),
    )
  }
}
