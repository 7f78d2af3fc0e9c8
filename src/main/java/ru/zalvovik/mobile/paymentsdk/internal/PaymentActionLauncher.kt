/*
 * Observes actions derived from the loaded payment summary and, for each terminal one, maps it
 * with its SBP details to a status and dispatches an OpenStatus label; non-terminal actions are
 * dropped. Collection runs in a coroutine on the given scope until the flow ends or the scope is
 * cancelled.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.isTerminal

internal class PaymentActionLauncher(
    private val component: ActionDependencies,
    private val emitter: ActionDispatcher,
) {

    fun start(scope: CoroutineScope) {
        scope.launch {
            component.summaryObserver.observe(
                component.paymentSummaryRepository.loadPaymentSummary(),
                true,
            ).onEach { actionRequest ->
                if (actionRequest.action.isTerminal()) {
                    // Calls loadPaymentSummary again instead of reusing the result passed to
                    // observe.
                    val details = StatusMapper.mapToStatus(
                        action = actionRequest.action,
                        summary = component.paymentSummaryRepository.loadPaymentSummary(),
                        sbpPaymentDetails = actionRequest.details,
                    )
                    val label = SplashStore.Label.OpenStatus(details)
                    emitter.dispatch(label)
                }
            }.collect()
        }
    }

}
