package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

internal class OnNextClickedIntentExecutor2(
    private val paymentId: String,
    private val initParams: MobileParams,
    private val webPaymentApiService: WebPaymentApiService,
    private val errorHandler: ErrorHandler,
    private val cybertonicaWrapper: CybertonicaWrapper,
    loggerFactory: LoggerFactory
) : ActionExecutor<PaymentStoreIntent2, PaymentState, PaymentResult2, PaymentLabel> {

    private val logger = loggerFactory.createLogger(tag = "OnNextClickedIntentExecutor")

    override suspend fun execute(
        action: PaymentStoreIntent2,
        commandProvider: CommandProvider<PaymentStoreIntent2, *, PaymentState, PaymentResult2, PaymentLabel>,
    ) {
        // Only OnNextClicked is handled. Every other intent is ignored, so it shows no loading
        // state.
        when (action) {
            is PaymentStoreIntent2.OnNextClicked -> {
                commandProvider.putCommand(
                    PaymentResult2.LoadingChanged(
                        value = true,
                        progressMessageResource = R.string.cp_payment_processing_request,
                    )
                )

                commandProvider.putLabel(PaymentLabel.SystemBackButtonEnableChanged(false))

                handleRefill(commandProvider = commandProvider)

                commandProvider.putCommand(
                    PaymentResult2.LoadingChanged(
                        value = false,
                        progressMessageResource = R.string.cp_empty,
                    )
                )

                commandProvider.putLabel(PaymentLabel.SystemBackButtonEnableChanged(true))
            }
            else -> Unit
        }
    }

    private suspend fun handleRefill(
        commandProvider: CommandProvider<PaymentStoreIntent2, *, PaymentState, PaymentResult2, PaymentLabel>,
    ) {
        try {
            val state = commandProvider.getState()

            val startPocketRequest = StartPocketRequest(
                channel = initParams.summary.channel,
                null,
                null,
                mobilePhone = CardNumbers.ensurePlusSeven(state.mobileWalletNumber),
                cybertonicaToken = cybertonicaWrapper.getTokenOrThrow(),
            )

            webPaymentApiService.startPocketPayment(paymentId = paymentId, request = startPocketRequest)

            // This is reached only if startPocketPayment returned without throwing.
            commandProvider.putLabel(PaymentLabel.OpenActions(amount = initParams.summary))
        } catch (exception: Throwable) {
            // Cancellation is rethrown so the coroutine stops without logging or showing an error
            // dialog.
            if (exception is CancellationException) {
                throw exception
            }

            logger.logException(throwable = exception, message = { "failed to handle refill" })

            // If getting the token or starting the payment throws, the user sees this error dialog
            // instead of OpenActions.
            val errorModel = errorHandler.toErrorModel(throwable = exception, needPaymentCheckStatus = true)

            commandProvider.putLabel(PaymentLabel.ShowBehaviorErrorDialog(type = errorModel))
        }
    }
}
