package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException

internal class InitActionExecutor(
    private val walletParams: PocketOperation,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory,
) : StoreExecutor<MviState.Action, MviState.State, Message, MviState.Label> {

    private val logger = loggerFactory.createLogger(tag = "InitActionExecutor")

    override suspend fun execute(
        eventHandler: EventHandler<*, in MviState.Action, MviState.State, Message, MviState.Label>,
        action: MviState.Action,
    ) = when (action) {
        // Only a refill dispatches a remaining balance. A withdraw dispatches nothing.
        MviState.Action.Idle -> when (walletParams) {
            is PocketOperation.Withdraw -> Unit
            is PocketOperation.Refill -> handleInit(walletParams, eventHandler)
        }
    }

    private suspend fun handleInit(
        params: PocketOperation.Refill,
        eventHandler: EventHandler<*, in MviState.Action, MviState.State, Message, MviState.Label>,
    ) = try {
        val paymentSummary = params.paymentScenarioInfo.paymentSummary
        val commission = paymentSummary.amountWithFees
        // A null amountWithFees or a null wallet balance skips the message without publishing an
        // error label.
        if (commission == null) {
            logger.logInfo { "No commission, so we don't show any message" }
        } else {
            val balance = paymentSummary.walletBalance
            if (balance == null) {
                logger.logDebug { "Wallet balance is null" }
            } else {
                // The shown value is balance minus amountWithFees. For example, 1000 minus 150
                // gives 850.
                eventHandler.dispatch(
                    Message.ShowCommission(
                        Money(balance.subtract(commission))
                    )
                )
            }
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine stops instead of being reported as an error.
        if (e is CancellationException) throw e
        logger.logException(e) { "Failed to handle init action" }
        eventHandler.publish(MviState.Label.Error(errorHandler.toErrorModel(e, forceShow = true)))
    }
}
