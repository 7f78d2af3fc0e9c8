/*
 * Polls for payment actions and emits each fetched action into the caller's flow. It stops when a
 * terminal action arrives or the coroutine is cancelled. The polling interval is read once from
 * the options before the loop starts.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.isTerminal

internal class PaymentActionPoller(
    private val paymentActionFetcher: PaymentActionFetcher,
    private val optionsSource: OptionsRepository,
    private val logger: TaggedLogger
) {

    suspend fun FlowCollector<PaymentAction>.poll() {
        val options = optionsSource.fetchOptions()
        val httpPullingRate = options.paymentActions.httpPullingRate
        logger.logInfo { "Http pulling rate is $httpPullingRate" }

        var isCompleted = false
        while (currentCoroutineContext().isActive && !isCompleted) {
            val paymentAction = try {
                paymentActionFetcher.fetchPaymentAction()
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the poll ends; any other failure is logged, and that
                // round emits nothing.
                if (throwable is CancellationException) throw throwable
                logger.logException(throwable) { "Something went wrong" }
                null
            }
            if (paymentAction != null) {
                emit(paymentAction)
                isCompleted = paymentAction.isTerminal()
            }
            // This delay also runs after a terminal action, so poll returns one interval after the
            // last emit.
            delay(httpPullingRate)
        }
    }

}
