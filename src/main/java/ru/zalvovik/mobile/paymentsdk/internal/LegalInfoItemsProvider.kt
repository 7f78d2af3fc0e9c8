/*
 * Supplies a fixed, collapsed section of payment details built from a legal info response and the
 * operation status passed to the constructor. mapItems turns the response into eleven labelled
 * rows in a set order. load does nothing, so the rows depend only on what mapItems receives, and
 * the paymentSummary argument is not read.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class LegalInfoItemsProvider(
    private val operationStatus: String?,
    private val context: Context,
    private val dateUtil: DateUtil,
) : PaymentSummaryScreen {

    override val count: Int
        get() = R.string.cp_empty

    override val title: Int
        get() = R.string.cp_payment_details

    override val icon: Int
        get() = R.drawable.cp_ic_arrow_left_back

    override val isExpanded: Boolean
        get() = false

    /**
     * Rows are never filtered, so a null field still gives a row with an empty value. The wallet
     * id and payment channel use context strings, and the completion date goes through dateUtil
     * only when it is present. The receiver row needs both merchant names, as in "Shop (Shop
     * LLC)", and is empty if either one is null.
     */
    override fun mapItems(legalInfo: LegalInfoResponse, paymentSummary: PaymentSummary): List<PaymentInfoItem> {
        return listOf(
            PaymentInfoItem(
                R.string.cp_legal_info_operation_status,
                operationStatus.orEmpty()
                ),
            PaymentInfoItem(
                R.string.cp_legal_info_wallet_id,
                legalInfo.walletId?.let { context.getString(R.string.cp_legal_info_wallet_id_zalvovik_template, it) }.orEmpty()
                ),
            PaymentInfoItem(
                R.string.cp_legal_info_payer_full_name,
                legalInfo.customerName.orEmpty()
                ),
            PaymentInfoItem(
                R.string.cp_merchant_legal_name,
                legalInfo.internalBankName.orEmpty()
                ),
            PaymentInfoItem(
                R.string.cp_receiver,
                if (legalInfo.merchantName != null && legalInfo.merchantLegalName != null) {
                    "${legalInfo.merchantName} (${legalInfo.merchantLegalName})"
                } else {
                    ""
                }
            ),
            PaymentInfoItem(R.string.cp_purpose, legalInfo.customerOperationType.orEmpty()),
            PaymentInfoItem(
                R.string.cp_legal_info_operation_id,
                legalInfo.customerPaymentId.orEmpty()
            ),
            PaymentInfoItem(
                R.string.cp_legal_info_datetime,
                legalInfo.paymentCompletedAt?.let { dateUtil.format(it) }.orEmpty()
            ),
            PaymentInfoItem(
                R.string.cp_legal_info_total_amount, legalInfo.amount.format()
            ),
            PaymentInfoItem(
                R.string.cp_legal_info_commission,
                legalInfo.customerFeesAmount.format()
            ),
            PaymentInfoItem(
                R.string.cp_legal_info_payment_channel, legalInfo.cardWalletId?.let { cardNumber ->
                    "$cardNumber\n${context.getString(R.string.cp_zalvovik_wallet)}"
                }.orEmpty()
            )
        )
    }

    override suspend fun load(eventHandler: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoStoreFactory.LegalInfoAction, BackAction.PaymentFailed>) = Unit
}
