/*
 * Backs a screen that edits the message for a bookmaker-withdrawal transfer to a chosen bank, then
 * sends a confirmation code and opens the code screen. The initial state comes from the payment
 * summary, the action's params and the selected bank, with a 140-character message limit. On
 * creation a coroutine fetches options and replaces that limit with the server's
 * maxSenderMessageLength. The state's bankId and recipientMessage are read back when the code
 * screen is opened.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest

internal class BookmakerWithdrawalViewModel(
    private val paymentId: String,
    private val action: PaymentAction.SenderMessageOtp,
    private val selectedBank: SbpBank,
    private val resources: Resources,
    val paymentSummary: PaymentSummary,
    @JvmField val appRouter: AppRouter,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    @JvmField val errorHandler: ErrorMapper,
    private val optionsRepository: OptionsRepository,
    loggerFactory: LoggerFactory,
) : BaseViewModel<EditMessageBookmakerWithdrawalC2cViewState>() {

    override fun createInitialState(): EditMessageBookmakerWithdrawalC2cViewState {
        val paymentInfoViewState = PaymentInfoViewState.create(paymentSummary)
        // Each missing param falls back to an empty string, so these state fields never hold null.
        val pocketName = action.params["pocketName"] ?: ""
        val recipientBankId = action.params["recipientBankId"] ?: ""
        val defaultMessage =
            resources.getString(R.string.cp_default_sbp_bookmaker_withdrawal_c2c_message)
        val recipientPam = action.params["recipientPam"] ?: ""

        return EditMessageBookmakerWithdrawalC2cViewState(
            paymentInfoViewState = paymentInfoViewState,
            pocketName = pocketName,
            bankName = selectedBank.displayName,
            bankIconUrl = selectedBank.logoUrl,
            bankId = recipientBankId,
            recipientName = recipientPam,
            recipientMessage = defaultMessage,
            recipientMessageMaxLength = 140,
            isLoading = false,
        )
    }

    @JvmField val logger = loggerFactory.createLogger("EditMessageBookmakerWithdrawalC2cViewModel")

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        logger.logException(throwable) { "Error while loading options" }
    }

    init {
        // The init block sits after logger and exceptionHandler, so both are already initialized
        // when this launch runs. If the options call throws, the handler only logs it and the
        // limit stays at 140.
        viewModelScope.launch(exceptionHandler) {
            val optionsResponse = optionsRepository.getOptions()
            updateState {
                it.copy(
                    recipientMessageMaxLength = optionsResponse.maxSenderMessageLength
                )
            }
        }
    }

    /**
     * The main button: the code for the withdrawal with the edited message is sent to the customer
     * and the code screen follows, whose handler starts the withdrawal from the action's pocket to
     * the recipient's bank ([SmsCodeCase.SbpBookmakerWithdrawalC2c]).
     */
    suspend fun onCancelCoroutine() {
        // There is no fallback here: a missing "pocketCode" is passed as null both to the request
        // and to the code case.
        val pocketCode = action.params["pocketCode"]
        // The !! throws if responseData is null, so in that case neither the loading reset nor the
        // navigation happens.
        val response = smsCodeServiceApi.sendPaymentMessage(paymentId, SendPaymentMessageRequest(pocketCode)).responseData!!
        updateState { it.copy(isLoading = false) }
        // The code case takes bankId and the message from the current state. The message is
        // trimmed, so "  hi " is sent as "hi".
        appRouter.navigateTo(
            SmsCodeScreen(
                SmsCodeParams(
                    customerPhone = paymentSummary.customerPhone,
                    sendMessageResponse = response,
                    smsCodeCase = SmsCodeCase.SbpBookmakerWithdrawalC2c(
                        selectedBankId = state.bankId,
                        pocketCode = pocketCode,
                        recipientMessage = state.recipientMessage.trim(),
                        destination = paymentSummary.customerPhone,
                        paymentSummary = paymentSummary,
                    ),
                ),
            ),
        )
    }
}
