/*
 * Runs the Submit action of the wallet payment screen. It shows a progress indicator and disables
 * the system back button, then picks a path from the ordinal of the payment method: start the
 * pocket payment directly, or go through the selected wallet item to either an SMS code screen or
 * a pocket payment start. Failures are logged, mapped to an error model and shown in a dialog.
 * Afterwards the progress indicator is hidden and the back button is enabled again.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest
import ru.zalvovik.mobile.paymentsdk.internal.YmWalletStore as PaymentStore

internal class OnNextClickedIntentExecutor(
    private val paymentId: String,
    private val initParams: PaymentMethodState,
    private val webPaymentApiService: PaymentApi,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val errorHandler: ErrorMapper,
    private val cybertonicaWrapper: WalletApi,
    loggerFactory: LoggerFactory
) : IntentExecutor<PaymentStore.Action, PaymentStore.State, WebPaymentUiState.WebPaymentUiAction, PaymentStore.Effect> {

    private val logger = loggerFactory.createLogger("OnNextClickedIntentExecutor")

    override suspend fun execute(
        emitter: YmHandler,
        value: PaymentStore.Action
    ) {
        handleIntent(
            intent = value,
            emitter = emitter
        )
    }

    private suspend fun sendSmsCodeOrStartPocket(
        emitter: YmHandler
    ) {
        val state = emitter.stateProvider()
        // When no item is selected, the cast of null fails. The exception reaches the catch in
        // handleIntent and is shown as an error dialog.
        val ymItem = (state.ymItems.firstOrNull { it.selected } as YmItem).pocket
        val summary = initParams.paymentSummary

        // Without dynamic OTP withdrawal, the server sends an SMS for the chosen pocket code. Its
        // response is handed to the SMS code screen, together with the remember-wallet checkbox
        // value.
        if (summary.isDynamicOtpWithdrawalEnabled.not()) {
            val request = SendPaymentMessageRequest(pocketCode = ymItem.pocketCode!!)
            val smsState = smsCodeServiceApi.sendMessage(paymentId, request).responseData!!

            emitter.publish(
                PaymentStore.Effect.OpenSmsCode(
                    summary = summary,
                    pocketCode = ymItem.pocketCode,
                    pocketName = ymItem.pocketName,
                    rememberPocket = state.isSaveWalletChecked,
                    sendMessageResponse = smsState
                )
            )
        } else {
            // With dynamic OTP the payment starts at once and rememberPocket is sent as null,
            // whatever the checkbox shows.
            val cybertonicaTid = cybertonicaWrapper.fetchToken()
            val request = StartPocketRequest(
                channel = summary.channel,
                null,
                rememberPocket = null,
                cybertonicaTid = cybertonicaTid,
                pocketCode = ymItem.pocketCode,
                pocketName = ymItem.pocketName
            )
            webPaymentApiService.startPocketPayment(paymentId, request)
            emitter.publish(PaymentStore.Effect.OpenActions(summary))
        }
    }

    /**
     * Starts the payment without a pocket code or name and passes the checkbox value as
     * rememberPocket.
     */
    private suspend fun startPocketPayment(
        emitter: YmHandler
    ) {
        val channel = initParams.paymentSummary.channel
        val rememberPocket = emitter.stateProvider().isSaveWalletChecked
        val cybertonicaTid = cybertonicaWrapper.fetchToken()
        val request = StartPocketRequest(
            channel = channel,
            null,
            rememberPocket = rememberPocket,
            cybertonicaTid = cybertonicaTid
        )

        webPaymentApiService.startPocketPayment(paymentId, request)
        emitter.publish(PaymentStore.Effect.OpenActions(initParams.paymentSummary))
    }

    private suspend fun handleIntent(
        intent: PaymentStore.Action,
        emitter: YmHandler
    ) {
        // Only Submit is handled; every other action does nothing.
        when (intent) {
            is PaymentStore.Action.Submit -> {
                emitter.dispatch(
                    WebPaymentUiState.WebPaymentUiAction.ShowProgress(
                        true,
                        R.string.cp_payment_processing_request,
                        initParams
                    )
                )
                emitter.publish(PaymentStore.Effect.SystemBackButtonChanged(false))

                try {
                    // The first payment method starts the pocket payment directly, the second goes through the selected wallet
                    when (initParams.paymentSummary.method.ordinal) {
                        // An ordinal other than 0 or 1 matches no branch. No request is made, and
                        // only the progress and back button changes happen.
                        0 -> startPocketPayment(emitter)
                        1 -> sendSmsCodeOrStartPocket(emitter)
                    }
                } catch (throwable: Throwable) {
                    // Cancellation is rethrown so that coroutine cancellation keeps propagating.
                    // This also skips the reset below.
                    if (throwable is CancellationException) throw throwable
                    logger.logException(
                        throwable
                    ) { "Failed to handle ${initParams.paymentSummary.method}" }
                    val errorModel = errorHandler.toErrorModel(throwable, true)
                    emitter.publish(
                        PaymentStore.Effect.ShowBehaviorErrorDialog(errorModel)
                    )
                }

                // Reached both after success and after a handled failure, so the progress
                // indicator and back button do not stay blocked.
                emitter.dispatch(
                    WebPaymentUiState.WebPaymentUiAction.ShowProgress(
                        false,
                        R.string.cp_empty,
                        initParams
                    )
                )
                emitter.publish(
                    PaymentStore.Effect.SystemBackButtonChanged(isEnable = true)
                )
            }
            else -> Unit
        }
    }
}
