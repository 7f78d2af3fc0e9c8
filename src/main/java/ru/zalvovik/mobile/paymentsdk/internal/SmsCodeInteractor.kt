/*
 * Drives the payment summary screen in one of two modes and starts SMS confirmation for one
 * payment. The confirmMode flag picks the title, the count text and the navigation icon. mapItems
 * turns legal info into label and value rows, leaving a value blank when its field is missing.
 * load raises a loading flag, fetches the summary, asks the SMS service to send a message for this
 * payment and optional pocket, and publishes the result. The loading flag is cleared again whether
 * or not those calls succeed.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.LegalInfoStoreFactory.LegalInfoAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data.LegalInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

internal class SmsCodeInteractor(
    val paymentId: String,
    val operationStatus: String?,
    val pocket: Pocket?,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val paymentRepository: PaymentSummaryRepository,
    private val dateUtil: DateUtil,
    private val context: Context,
    val confirmMode: Boolean,
): PaymentSummaryScreen {
    /**
     * Resolved once at construction, which is enough because confirmMode is a val; the title
     * getter only returns it.
     */
    private val titleRes =
        if (confirmMode) R.string.cp_title_payment
        else R.string.cp_payment_details

    /**
     * Holds a string resource ID, not a number: cp_confirm in confirm mode, otherwise cp_empty.
     */
    override val count: Int
        get() = if (confirmMode) R.string.cp_confirm
        else R.string.cp_empty
    /**
     * Given the getter above, this is true exactly when confirmMode is true.
     */
    override val isExpanded: Boolean
        get() = count != R.string.cp_empty
    override val icon: Int
        get() = if (confirmMode) R.drawable.cp_ic_arrow_left_back
        else R.drawable.cp_ic_close
    override val title: Int
        get() = titleRes

    /**
     * Always returns eleven rows in a fixed order, and each row keeps its label even when data is
     * missing by using an empty value. The wallet ID goes through its template only when it is not
     * blank. The date and both amounts are formatted only when they are present.
     */
    override fun mapItems(
        legalInfo: LegalInfoResponse,
        paymentSummary: PaymentSummary
    ) = listOf(
        InfoItem(R.string.cp_legal_info_operation_status, operationStatus ?: ""),
        InfoItem(
            title = R.string.cp_payer_esp,
            value = legalInfo.walletId?.takeIf { it.isNotBlank() }
                ?.let { context.getString(R.string.cp_legal_info_wallet_id_zalvovik_template, it) } ?: ""
        ),
        InfoItem(R.string.cp_payer_full_name, legalInfo.customerName ?: ""),
        InfoItem(R.string.cp_merchant_legal_name, legalInfo.merchantLegalName ?: ""),
        InfoItem(R.string.cp_legal_info_payer_id, legalInfo.customerPhone ?: ""),
        InfoItem(R.string.cp_receiver, legalInfo.purchaseChannelLegalName ?: ""),
        InfoItem(R.string.cp_purpose, legalInfo.customerOperationType ?: ""),
        InfoItem(R.string.cp_legal_info_operation_id, legalInfo.customerPaymentId ?: ""),
        InfoItem(R.string.cp_legal_info_datetime, legalInfo.paymentCompletedAt?.let(dateUtil::format) ?: ""),
        InfoItem(
            R.string.cp_legal_info_amount,
            legalInfo.amount?.let { Amount(it).formatAmount() } ?: ""
        ),
        InfoItem(
            R.string.cp_legal_info_commission,
            legalInfo.customerFeesAmount?.let { Amount(it).formatAmount() } ?: ""
        )
    )

    override suspend fun load(
        eventHandler: EventHandler<BackAction.PaymentStarted, BackAction.PaymentCancelled, BackAction.PaymentCompleted, LegalInfoAction, BackAction.PaymentFailed>,
    ) {
        // Set before any network call. The finally block below clears it even if a call throws, so
        // loading is never left on.
        eventHandler.dispatch(LegalInfoAction.LoadingChanged(isLoading = true))
        try {
            // The summary is loaded first, so a failure here means no SMS request is sent.
            val paymentSummary = paymentRepository.loadPaymentSummary()
            val sendPaymentMessage = smsCodeServiceApi.sendPaymentMessage(
                paymentId = paymentId,
                SendPaymentMessageRequest(pocketCode = pocket?.pocketCode)
            )
            // Throws NullPointerException when the response carries no data. The exception leaves
            // load after finally has cleared the loading flag.
            val responseData: SendMessageResponse = sendPaymentMessage.responseData!!

            // The result goes out through publish, not dispatch. The pocket name falls back to an
            // empty string, and the customer phone is used both as the phone and as the
            // destination.
            eventHandler.publish(
                BackAction.PaymentFailed.Success(
                    phone = paymentSummary.customerPhone,
                    sendMessageResponse = responseData,
                    withdrawalConfirmation = SmsCodeCase.WalletPurchaseWithdrawal(
                        pocketCode = pocket?.pocketCode,
                        pocketName = pocket?.pocketName ?: "",
                        null,
                        destination = paymentSummary.customerPhone,
                        paymentSummary = paymentSummary
                    )
                )
            )
        } finally {
            eventHandler.dispatch(LegalInfoAction.LoadingChanged(isLoading = false))
        }
    }

}
