/*
 * Handles the wallet store's Idle action. For a refill operation, it subtracts the amount with
 * fees from the wallet balance and dispatches the result as a commission message. A withdraw does
 * nothing. The Java-facing execute wraps the typed suspend execute in a coroutine started on the
 * store's continuation. Failures other than cancellation are logged and published as an error
 * label that exits the SDK.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class InitActionExecutor(
    private val walletParams: PocketOperation,
    private val errorHandler: ErrorMapper,
    loggerFactory: LoggerFactory,
) : StoreExecutor<WalletStore.Action, WalletStore.State, WalletStore.Message, WalletStore.Label> {

    private val logger = loggerFactory.createLogger(tag = "InitActionExecutor")

    // StoreExecutor is Java: its execute takes the continuation; the store's call comes in here.
    @Suppress("UNCHECKED_CAST")
    override fun execute(eventHandler: EventHandler<*, *, *, *, *>, action: Any, continuation: ActionContinuation): Any? =
        suspend { execute(eventHandler as EventHandler<*, in WalletStore.Action, WalletStore.State, WalletStore.Message, WalletStore.Label>, action as WalletStore.Action); Unit }
            .startCoroutineUninterceptedOrReturn(continuation)

    suspend fun execute(
        eventHandler: EventHandler<*, in WalletStore.Action, WalletStore.State, WalletStore.Message, WalletStore.Label>,
        action: WalletStore.Action,
    ) = when (action) {
        // Only refill operations carry the payment summary that is used here, so a withdraw
        // finishes without dispatching anything.
        WalletStore.Action.Idle -> when (walletParams) {
            is PocketOperation.Withdraw -> Unit
            is PocketOperation.Refill -> handleInit(walletParams, eventHandler)
        }
    }

    private suspend fun handleInit(
        params: PocketOperation.Refill,
        eventHandler: EventHandler<*, in WalletStore.Action, WalletStore.State, WalletStore.Message, WalletStore.Label>,
    ) = try {
        val paymentSummary = params.paymentScenarioInfo.paymentSummary
        // A missing amount with fees, or a missing balance, ends the action silently with just a
        // log entry.
        val commission = paymentSummary.amountWithFees
        if (commission == null) {
            logger.logInfo { "No commission, so we don't show any message" }
        } else {
            val balance = paymentSummary.walletBalance
            if (balance == null) {
                logger.logDebug { "Wallet balance is null" }
            } else {
                // For example, a balance of 1000 and an amount with fees of 1050 dispatch
                // ShowCommission with 1000 minus 1050, that is -50.
                eventHandler.dispatch(
                    WalletStore.Message.ShowCommission(
                        MoneyAmount(balance.subtract(commission))
                    )
                )
            }
        }
    } catch (e: Throwable) {
        // Rethrown so that coroutine cancellation propagates instead of being reported as an SDK
        // error.
        if (e is CancellationException) throw e
        logger.logException(e) { "Failed to handle init action" }
        eventHandler.publish(WalletStore.Label.Error(errorHandler.toErrorModel(e, exitFromSdk = true)))
    }
}
