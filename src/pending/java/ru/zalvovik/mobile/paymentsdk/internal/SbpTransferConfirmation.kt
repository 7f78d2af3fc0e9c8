package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.common.formatter.CpPhoneFormatter
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

/**
 * Confirmation sheet for an SBP transfer. The items are rebuilt from sbpTransferInfo on every
 * read.
 */
internal class SbpTransferConfirmation(
    private val paymentId: String,
    private val sbpTransferInfo: SbpBookmakerWithdrawalC2cConfirmation,
    private val paymentRepository: PaymentSummaryRepository,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val appRouter: AppRouter,
    private val optionsRepository: OptionsRepository
) : CpPaymentOptions {

    override val titleRes: Int
        get() = R.string.cp_title_transfer

    override val iconRes: Int
        get() = R.drawable.cp_ic_close

    override val confirmTextRes: Int
        get() = R.string.cp_confirm

    override val cancelable: Boolean
        get() = true

    /**
     * A null amount shows as an empty string. The message row passes showEmptyValue = false.
     */
    override val items: List<PaymentInfoItem>
        get() = listOf(
            PaymentInfoItem(R.string.cp_recipient_phone, CpPhoneFormatter.format(sbpTransferInfo.recipientPhoneNumber)),
            PaymentInfoItem(R.string.cp_transfer_recipient, sbpTransferInfo.recipientName),
            PaymentInfoItem(R.string.cp_recipient_bank, sbpTransferInfo.recipientBankName),
            PaymentInfoItem(R.string.cp_transfer_message, sbpTransferInfo.message, showEmptyValue = false),
            PaymentInfoItem(R.string.cp_legal_info_amount, sbpTransferInfo.paymentSummary.amountWithFees?.let { Amount(it).formatAsCurrency() } ?: ""),
            PaymentInfoItem(R.string.cp_legal_info_commission, sbpTransferInfo.paymentSummary.customerFeesAmount?.let { Amount(it).formatAsCurrency() } ?: ""),
            PaymentInfoItem(R.string.cp_amount_to_be_credited, sbpTransferInfo.paymentSummary.amount?.let { Amount(it).formatAsCurrency() } ?: ""),
        )

    override val isEnabled: Boolean
        get() = false

    override suspend fun refresh() {
        // If the selected pocket is available for this summary, the transfer starts at once.
        // Otherwise a payment message is sent first and the flow continues on the PaymentMessage
        // screen.
        if (sbpTransferInfo.selectedPocket.isAvailableFor(sbpTransferInfo.paymentSummary)) {
            sendTransferRequest()
        } else {
            sendSmsCode()
        }
    }

    suspend fun sendSmsCode() {
        // The !! throws when responseData is null, so navigation never happens in that case.
        val response = smsCodeServiceApi.sendPaymentMessage(paymentId, SendPaymentMessageRequest(null)).responseData!!
        // Passes the same bank, pocket, message and summary on to PaymentMessage.
        val bookmaker = SbpBookmakerWithdrawalC2c(
            bookmaker = sbpTransferInfo.selectedBankId,
            accountId = sbpTransferInfo.selectedPocket.pocketCode,
            message = sbpTransferInfo.message,
            paymentPhone = sbpTransferInfo.paymentSummary.customerPhone,
            paymentSummary = sbpTransferInfo.paymentSummary
        )
        appRouter.executeCommand(
            command = RouterAction(
                screen = PaymentMessage(
                    paymentPhone = sbpTransferInfo.paymentSummary.customerPhone,
                    sendMessageResponse = response,
                    sbpBookmakerWithdrawalC2c = bookmaker
                )
            )
        )
    }

    suspend fun sendTransferRequest() {
        // otp is null because this path runs without a code. The message is trimmed here, unlike
        // the one passed to PaymentMessage.
        paymentRepository.startPocketPayment(
            sbpPaymentChannel = sbpTransferInfo.paymentSummary.channel,
            otp = null,
            bic = sbpTransferInfo.selectedBankId,
            accountId = sbpTransferInfo.selectedPocket.pocketCode,
            pocketId = null,
            save = null,
            message = sbpTransferInfo.message.trim(),
            acquiringChargeId = null
        )
        // Navigates only after startPocketPayment returns. If it throws, the current screen stays.
        appRouter.executeCommand(PaymentScreenState(sbpTransferInfo.paymentSummary))
    }

}
