/*
 * Describes an SBP transfer confirmation screen from one WalletC2cTransfer. It lists the
 * transfer's details and picks button and title texts by view style. On refresh it requests an SMS
 * code before routing to the code-entry screen. Shown values are recomputed on each call from the
 * stored transfer.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.common.formatter.CpPhoneFormatter
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

/** Экран подтверждения перевода по СБП */
internal class SbpTransferSmsScreen(private val paymentId: String, private val sbpTransferInfo: PaymentTransfer.WalletC2cTransfer, private val smsCodeServiceApi: SmsCodeServiceApi, private val appRouter: AppRouter)
    : PaymentOptions {

    override fun getItems(): List<PaymentInfoItem> {
        val data = sbpTransferInfo
        // Fee-block values win over the summary, e.g. a null paymentFees uses
        // paymentSummary.amount; if both are null the row shows an empty string.
        val amountString = data.paymentFees?.amount?.let { MoneyAmount(it).formatAmount() }
                ?: data.paymentSummary.amount?.let { MoneyAmount(it).formatAmount() }
                ?: ""
        val feeString = data.paymentFees?.fees?.let { MoneyAmount(it).formatAmount() }
                ?: data.paymentSummary.customerFeesAmount?.let { MoneyAmount(it).formatAmount() }
                ?: ""
        val customerPhone = CpPhoneFormatter.format(data.userPhoneNumber)
        val message = data.message ?: ""
        // Only the SBP_WHITE_LABEL_WITHDRAWAL style shows the operation id; other styles get an
        // empty value.
        val transactionNumber = if (data.paymentSummary.viewStyle == ViewStyle.SBP_WHITE_LABEL_WITHDRAWAL) {
            data.operationId.toString()
        } else ""
        // Always seven rows in fixed order; missing values stay as empty strings rather than
        // dropping the row.
        return listOf(
            PaymentInfoItem(R.string.cp_legal_info_amount, amountString),
            PaymentInfoItem(R.string.cp_legal_info_commission, feeString),
            PaymentInfoItem(R.string.cp_recipient_phone, customerPhone),
            PaymentInfoItem(R.string.cp_recipient_name, data.recipientName),
            PaymentInfoItem(R.string.cp_recipient_bank, data.recipientBankName),
            PaymentInfoItem(R.string.cp_transfer_message, message),
            PaymentInfoItem(R.string.cp_legal_info_transaction_number, transactionNumber)
        )
    }

    // Сравнение по порядковым номерам ViewStyle
    override fun getTotal(): Int = when (sbpTransferInfo.paymentSummary.viewStyle.ordinal) {
        // Matching is by ordinal, so reordering ViewStyle entries changes which styles get this
        // text.
        9, 12, 16 -> R.string.cp_confirm
        else -> R.string.cp_transfer
    }

    // Сравнение по порядковому номеру ViewStyle
    override fun getCurrent(): Int = when (sbpTransferInfo.paymentSummary.viewStyle.ordinal) {
        16 -> R.string.cp_payment_details
        else -> R.string.cp_title_transfer
    }

    override fun getMax(): Int = R.drawable.cp_ic_close

    override fun isEnabled(): Boolean = sbpTransferInfo.hideSbpLogo

    override fun isVisible(): Boolean = true

    override suspend fun refresh() {
        // The !! throws NullPointerException when the response has no data, so navigation is
        // skipped.
        val response = smsCodeServiceApi.sendPaymentMessage(paymentId, SendPaymentMessageRequest(null)).responseData!!
        val paymentData = sbpTransferInfo
        // The summary's customer phone serves both as the displayed number and as the SMS case
        // destination.
        val message = SmsCodeParams(
            customerPhone = paymentData.paymentSummary.customerPhone,
            sendMessageResponse = response,
            smsCodeCase = SmsCodeCase.SbpTransfer(
                operationId = paymentData.operationId,
                paymentSummary = paymentData.paymentSummary,
                paymentFees = paymentData.paymentFees,
                hideSbpLogo = paymentData.hideSbpLogo,
                destination = paymentData.paymentSummary.customerPhone
            )
        )
        // Runs only after the send request returns, so the next screen receives its response.
        appRouter.navigateTo(SmsCodeScreen(message))
    }
}
