/*
 * Keeps the state of a payment-actions screen: it queues one initial JsCommand and tracks the
 * latest payment action reported by the observable.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction

internal class PaymentActionsViewModel(
    val appRouter: AppRouter,
    paymentActionsObservable: PaymentActionsObservable,
    webFallbackCommandFactory: WebFallbackCommandFactory,
    loggerFactory: LoggerFactory,
) : BaseViewModel<WebFallbackViewState>() {

    val logger: TaggedLogger = loggerFactory.createLogger("PaymentActionsViewModel")

    @Volatile
    var paymentAction: PaymentAction? = null
    /**
     * replay 1 lets a collector that subscribes late still get the initial command, and
     * DROP_OLDEST keeps tryEmit from failing by replacing the oldest buffered command.
     */
    val actionsFlow = MutableSharedFlow<PaymentActionsState.JsCommand>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        actionsFlow.tryEmit(webFallbackCommandFactory.createCommand())
        // Collection runs in viewModelScope, so it stops when the ViewModel is cleared; each
        // emission overwrites paymentAction, which is Volatile so reads on other threads see the
        // latest value.
        paymentActionsObservable.observe(null, false)
            .onEach { paymentAction = it.action }
            .launchIn(viewModelScope)
    }

    override fun createInitialState(): WebFallbackViewState {
        return WebFallbackViewState(R.string.cp_title_payment)
    }
}
