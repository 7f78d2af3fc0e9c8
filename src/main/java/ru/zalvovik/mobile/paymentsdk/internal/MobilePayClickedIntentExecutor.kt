/*
 * Handles the pay-click intent of the TinkoffPay store by starting a pocket payment on the server.
 * executeSuspend shows a processing state, disables the system back button, runs handleRefill,
 * then clears loading and re-enables back. handleRefill sends the request from the current state.
 * On success it emits a label that opens actions for the payment summary. Any failure other than
 * cancellation is logged, mapped to an error model and shown in a dialog.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.MobileStoreFactory.Result
import ru.zalvovik.mobile.paymentsdk.internal.TinkoffPayStore.Intent as PaymentStoreIntent
import ru.zalvovik.mobile.paymentsdk.internal.TinkoffPayStore.Label as PaymentLabel
import ru.zalvovik.mobile.paymentsdk.internal.TinkoffPayStore.State as PaymentState
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

internal class MobilePayClickedIntentExecutor(
    private val paymentId: String,
    private val initParams: MobileParams,
    private val webPaymentApiService: WebPaymentApiService,
    private val errorHandler: ErrorHandler,
    private val cybertonicaWrapper: CybertonicaWrapper,
    loggerFactory: LoggerFactory
) : ActionReducer<PaymentStoreIntent, PaymentState, Result, PaymentLabel> {

    private val logger = loggerFactory.createLogger(tag = "OnNextClickedIntentExecutor")

    override suspend fun executeSuspend(
        action: PaymentStoreIntent,
        commandProvider: EventHandler<in PaymentStoreIntent, *, PaymentState, Result, PaymentLabel>,
    ) {
        // Every intent other than OnPayClicked is ignored.
        when (action) {
            is PaymentStoreIntent.OnPayClicked -> {
                commandProvider.dispatch(
                    Result.LoadingChanged(
                        isLoading = true,
                        processingViewTitle = R.string.cp_payment_processing_request,
                    )
                )

                // Back stays disabled while the request is in flight.
                commandProvider.emit(PaymentLabel.SystemBackButtonEnableChanged(false))

                // handleRefill catches every failure except cancellation, so the restore steps
                // below run after both success and error. A cancellation skips them.
                handleRefill(commandProvider = commandProvider)

                commandProvider.dispatch(
                    Result.LoadingChanged(
                        isLoading = false,
                        processingViewTitle = R.string.cp_empty,
                    )
                )

                commandProvider.emit(PaymentLabel.SystemBackButtonEnableChanged(true))
            }
            else -> Unit
        }
    }

    private suspend fun handleRefill(
        commandProvider: EventHandler<in PaymentStoreIntent, *, PaymentState, Result, PaymentLabel>,
    ) {
        try {
            val state = commandProvider.state

            // The phone comes from the store's wallet number, passed through
            // CardNumbers.ensurePlusSeven, and the token is fetched fresh for each click.
            val startPocketRequest = StartPocketRequest(
                channel = initParams.summary.channel,
                null,
                null,
                customerPhone = CardNumbers.ensurePlusSeven(state.mobileWalletNumber),
                cybertonicaTid = cybertonicaWrapper.fetchToken(),
            )

            webPaymentApiService.startPocketPayment(paymentId = paymentId, request = startPocketRequest)

            // This is reached only when startPocketPayment returns without throwing.
            commandProvider.emit(PaymentLabel.OpenActions(paymentSummary = initParams.summary))
        } catch (exception: Throwable) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of showing an
            // error dialog.
            if (exception is CancellationException) {
                throw exception
            }

            logger.logException(e = exception, log = { "failed to handle refill" })

            val errorModel = errorHandler.mapError(throwable = exception)

            commandProvider.emit(PaymentLabel.ShowBehaviorErrorDialog(behaviorError = errorModel))
        }
    }
}
