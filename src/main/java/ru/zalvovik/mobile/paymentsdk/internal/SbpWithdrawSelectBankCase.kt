/*
 * Acts as the bank-picker data source for a withdrawal from one chosen pocket. It lists banks from
 * the repository. When a bank is saved, it asks the server to send a payment message for the
 * pocket, then opens the SMS-code screen with a withdrawal case built from the pocket, the bank
 * and the summary's customer phone.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

internal class SbpWithdrawSelectBankCase(
    private val paymentId: String,
    private val selectedPocket: Pocket,
    private val paymentSummary: PaymentSummary,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val appRouter: AppRouter,
    private val sbpBanksRepository: BankRepository,
    loggerFactory: LoggerFactory,
) : PaymentDataSource {

    private val log = loggerFactory.createLogger("SbpB2cWithdrawSelectBankCase")

    /**
     * A getter, so each read builds a fresh Idle state rather than sharing one instance.
     */
    override val policy: BankSelectionState
        get() = BankSelectionState.Idle(null, false)

    override val isEnabled: Boolean = true

    override val title: String = selectedPocket.pocketName

    override val subtitle: String = ""

    override val isSelected: Boolean = true

    /**
     * Holds a string resource id from R.string.
     */
    override val index: Int = R.string.cp_continue

    override val count: Int
        get() = R.string.cp_empty

    override val isVisible: Boolean = false

    override suspend fun loadItems(): List<SbpBank> = sbpBanksRepository.getBanks()

    override suspend fun saveItem(bank: SbpBankViewState, value: String) {
        // The !! throws when the response carries no data, and then no case is built and no
        // navigation happens.
        val commonPaymentInfo = smsCodeServiceApi
            .sendPaymentMessage(paymentId, SendPaymentMessageRequest(selectedPocket.pocketCode))
            .responseData!!

        val withdrawCase = SmsCodeCase.SbpWithdraw(
            pocketCode = selectedPocket.pocketCode,
            pocketName = selectedPocket.pocketName,
            bankId = bank.bankId,
            destination = paymentSummary.customerPhone,
            paymentSummary = paymentSummary,
        )

        val screenCallback = SmsCodeParams(
            customerPhone = paymentSummary.customerPhone,
            sendMessageResponse = commonPaymentInfo,
            smsCodeCase = withdrawCase,
        )

        // The screen opens only after the message request has returned data.
        appRouter.navigateTo(SmsCodeScreen(screenCallback))
    }
}
