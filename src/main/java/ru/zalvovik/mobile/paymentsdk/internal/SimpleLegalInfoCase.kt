/*
 * Turns a legal info response and a payment summary into the rows of a payment details screen.
 * Each row is a string resource title paired with a text value. mapItems picks one of two fixed
 * layouts: 11 rows when onBankType is DC_TO_ACQUIRING, and 14 rows otherwise, where three titles
 * depend on the payment method and merchant type. Missing fields become empty values instead of
 * dropped rows, so each layout keeps its row count and order. load only writes a debug log line.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.OnBankType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.MerchantType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse

/**
 * Содержит состояние видимости экрана юридической информации и его содержимое.
 * @property[operationStatus] Текст о статусе операции.
 */
internal class SimpleLegalInfoCase(
    private val operationStatus: String?,
    private val dateUtil: DateUtil,
    private val context: Context,
    loggerFactory: LoggerFactory
) : PaymentSummaryScreen {

    private val logger = loggerFactory.createLogger("SimpleLegalInfoCase")
    override val count: Int get() = R.string.cp_empty
    /**
     * count returns R.string.cp_empty, the same id this compares it with, so isExpanded evaluates
     * to false.
     */
    override val isExpanded: Boolean get() = R.string.cp_empty != count
    override val icon: Int get() = R.drawable.cp_ic_close
    override val title: Int get() = R.string.cp_payment_details

    /**
     * Для этого сценария вызов не ожидается: только пишет сообщение в лог.
     */
    override suspend fun load(
        eventHandler: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoStoreFactory.LegalInfoAction, BackAction.PaymentFailed>
    ) {
        logger.logDebug { "onMainButtonClick: unexpected call" }
    }

    override fun mapItems(
        legalInfo: LegalInfoResponse,
        paymentSummary: PaymentSummary,
    ): List<PaymentInfoItem> {
        // A null paymentCompletedAt gives an empty string; otherwise dateUtil formats it. This
        // value fills the date row of both layouts, under different titles.
        val dateAndTime = legalInfo.paymentCompletedAt?.let {
            dateUtil.format(
                input = it
            )
        }.orEmpty()

        // Only DC_TO_ACQUIRING gets the wallet layout. Every other onBankType value falls through
        // to the method-driven layout below.
        return if (legalInfo.onBankType == OnBankType.DC_TO_ACQUIRING) {
            // A null or blank wallet id gives an empty value. Otherwise the id is substituted into
            // the wallet id template; for example, "123" becomes that template with "123"
            // inserted.
            val walletId = legalInfo.walletId?.takeIf { it.isNotBlank() }
                ?.let {
                    context.getString(
                        R.string.cp_legal_info_wallet_id_lot_template,
                        it
                    )
                }.orEmpty()
            // A null or blank externalBankName falls back to a default bank name string. This
            // value is shown under the merchant legal name title, while
            // legalInfo.merchantLegalName goes under the receiver title.
            val merchantLegalName = legalInfo.externalBankName
                ?.takeIf(String::isNotBlank)
                ?: context.getString(R.string.cp_legal_info_default_dc_to_acquiring_external_bank_name)
            // Eleven rows in this fixed order, whichever fields are present. Both amounts are
            // rendered through format().
            listOf(
                PaymentInfoItem(
                    title = R.string.cp_legal_info_operation_status,
                    value = operationStatus.orEmpty(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_date_and_time,
                    value = dateAndTime,
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_total_amount,
                    value = legalInfo.amount.format(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_commission,
                    value = legalInfo.customerFeesAmount.format(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_wallet_id,
                    value = walletId,
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_payer_full_name,
                    value = legalInfo.customerName.orEmpty(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_merchant_legal_name,
                    value = merchantLegalName,
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_payer_id,
                    value = legalInfo.customerPhone.orEmpty(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_receiver,
                    value = legalInfo.merchantLegalName.orEmpty(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_payment_purpose,
                    value = legalInfo.customerOperationType.orEmpty(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_operation_id,
                    value = legalInfo.customerPaymentId.orEmpty(),
                ),
            )
        } else {
            // These are declared without values and must be assigned in every branch of the when
            // below before use, so adding a PaymentMethodResponse constant needs a branch here.
            val titleRecipientEntity: Int
            val titleSource: Int
            val titleRecipientId: Int
            when (paymentSummary.method) {
                // For a withdrawal, the source row is titled as the transfer recipient and the
                // phone row as the payer id. As a result two rows share the transfer recipient
                // title.
                PaymentMethodResponse.WITHDRAW -> {
                    titleRecipientEntity = R.string.cp_legal_info_recipient_entity
                    titleSource = R.string.cp_transfer_recipient
                    titleRecipientId = R.string.cp_legal_info_payer_id
                }

                PaymentMethodResponse.REFILL -> {
                    // A refill to a lottery operator uses the generic entity title. Any other
                    // merchant type uses the merchant entity title.
                    titleRecipientEntity = if (paymentSummary.merchantType == MerchantType.LOTTERY_OPERATOR) {
                        R.string.cp_legal_info_entity
                    } else {
                        R.string.cp_legal_info_merchant_entity
                    }
                    titleSource = R.string.cp_legal_info_source
                    titleRecipientId = R.string.cp_legal_info_recipient_id
                }
            }
            // Fourteen rows in fixed order. The seventh to ninth take their titles from the when
            // above, and the rest use fixed titles. The phone number sits under titleRecipientId,
            // so WITHDRAW labels it payer id and REFILL labels it recipient id.
            return listOf(
                PaymentInfoItem(
                    title = R.string.cp_legal_info_operation_status,
                    value = operationStatus.orEmpty(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_payment_time,
                    value = dateAndTime,
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_amount,
                    value = legalInfo.amount.format(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_commission,
                    value = legalInfo.customerFeesAmount.format()
                ),
                PaymentInfoItem(
                    title = R.string.cp_operation_type,
                    value = legalInfo.customerOperationType.orEmpty()
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_payment_method,
                    value = legalInfo.customerPocketName.orEmpty(),
                ),
                PaymentInfoItem(
                    title = titleRecipientEntity,
                    value = legalInfo.merchantLegalName.orEmpty(),
                ),
                PaymentInfoItem(
                    title = titleSource,
                    value = legalInfo.merchantName.orEmpty(),
                ),
                PaymentInfoItem(
                    title = titleRecipientId,
                    value = legalInfo.customerPhone.orEmpty(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_recipient_id_long,
                    value = legalInfo.sbpAccountNumber.orEmpty()
                ),
                PaymentInfoItem(
                    title = R.string.cp_transfer_recipient,
                    value = legalInfo.pam.orEmpty(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_recipient_bank_name,
                    value = legalInfo.externalBankName.orEmpty(),
                ),
                PaymentInfoItem(
                    title = R.string.cp_legal_info_operation_code,
                    value = legalInfo.customerPaymentId.orEmpty()
                ),
                PaymentInfoItem(
                    title = R.string.cp_customer_merchant_login,
                    value = legalInfo.customerMerchantLogin.orEmpty()
                )
            )
        }
    }
}
