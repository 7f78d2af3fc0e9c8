/*
 * Describes the confirmation step for an SBP bookmaker transfer: resource IDs for its header and a
 * list of labelled rows built from the transfer info. On refresh it either starts the pocket
 * payment and opens the payment screen, or requests an SMS code and opens the code-entry screen.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.common.formatter.CpPhoneFormatter
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

internal class SbpTransferConfirmation(
    private val paymentId: String,
    private val sbpTransferInfo: PaymentTransfer.BookmakerC2c,
    private val paymentRepository: PaymentSummaryRepository,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val appRouter: AppRouter,
    private val optionsRepository: OptionsRepository
) : PaymentOptions {

    /**
     * These three getters return resource IDs: a title string, a close drawable and a confirm
     * label string.
     */
    override fun getCurrent(): Int = R.string.cp_title_transfer

    override fun getMax(): Int = R.drawable.cp_ic_close

    override fun getTotal(): Int = R.string.cp_confirm

    override fun isVisible(): Boolean = true

    /**
     * Rows keep a fixed order. Missing amounts show as an empty string and the phone goes through
     * CpPhoneFormatter. Only the message row sets showEmptyValue to false.
     */
    override fun getItems(): List<PaymentInfoItem> = listOf(
            PaymentInfoItem(R.string.cp_recipient_phone, CpPhoneFormatter.format(sbpTransferInfo.recipientPhoneNumber)),
            PaymentInfoItem(R.string.cp_transfer_recipient, sbpTransferInfo.recipientName),
            PaymentInfoItem(R.string.cp_recipient_bank, sbpTransferInfo.recipientBankName),
            PaymentInfoItem(R.string.cp_transfer_message, sbpTransferInfo.message, showEmptyValue = false),
            PaymentInfoItem(R.string.cp_legal_info_amount, sbpTransferInfo.paymentSummary.amountWithFees?.let { Amount(it).formatAmount() } ?: ""),
            PaymentInfoItem(R.string.cp_legal_info_commission, sbpTransferInfo.paymentSummary.customerFeesAmount?.let { Amount(it).formatAmount() } ?: ""),
            PaymentInfoItem(R.string.cp_amount_to_be_credited, sbpTransferInfo.paymentSummary.amount?.let { Amount(it).formatAmount() } ?: ""),
        )

    override fun isEnabled(): Boolean = false

    override suspend fun refresh() {
        // If the selected pocket is available for this payment summary, the transfer starts at
        // once; otherwise confirmation goes through an SMS code.
        if (sbpTransferInfo.selectedPocket.isAvailableFor(sbpTransferInfo.paymentSummary)) {
            sendTransferRequest()
        } else {
            sendSmsCode()
        }
    }

    suspend fun sendSmsCode() {
        // The request carries null; the non-null assertion throws if responseData is null, and
        // then no navigation happens.
        val response = smsCodeServiceApi.sendPaymentMessage(paymentId, SendPaymentMessageRequest(null)).responseData!!
        // Packs the bank ID, pocket code, untrimmed message and summary into the case handed to
        // the SMS screen, with the customer phone as destination.
        val bookmaker = SmsCodeCase.SbpBookmakerWithdrawalC2c(
            selectedBankId = sbpTransferInfo.selectedBankId,
            pocketCode = sbpTransferInfo.selectedPocket.pocketCode,
            recipientMessage = sbpTransferInfo.message,
            destination = sbpTransferInfo.paymentSummary.customerPhone,
            paymentSummary = sbpTransferInfo.paymentSummary
        )
        appRouter.navigateTo(
            SmsCodeScreen(
                SmsCodeParams(
                    customerPhone = sbpTransferInfo.paymentSummary.customerPhone,
                    sendMessageResponse = response,
                    smsCodeCase = bookmaker
                )
            )
        )
    }

    suspend fun sendTransferRequest() {
        // Here the message is trimmed and sent as senderName; navigation waits until this call
        // returns.
        paymentRepository.startPocketPayment(
            recipientPhone = sbpTransferInfo.paymentSummary.channel,
            phoneId = sbpTransferInfo.selectedBankId,
            pocketCode = sbpTransferInfo.selectedPocket.pocketCode,
            senderName = sbpTransferInfo.message.trim(),
        )
        appRouter.navigateTo(PaymentScreenState(sbpTransferInfo.paymentSummary))
    }

}
