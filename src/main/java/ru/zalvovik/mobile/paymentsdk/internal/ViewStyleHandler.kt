package ru.zalvovik.mobile.paymentsdk.internal

import ru.jalnovio.mirpay.sdk.data.model.payment.PaymentResult
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * One payment scenario of the splash: the splash asks each handler in turn whether it takes the
 * loaded summary ([isApplicable]) and [start]s the first that does, which dispatches the label of
 * the scenario's first screen. [dispose] runs when the splash store goes away.
 */
internal abstract class ViewStyleHandler {

    abstract fun isApplicable(paymentSummary: PaymentSummary): Boolean

    abstract suspend fun start(paymentScenarioInfo: PaymentScenarioInfo, actionDispatcher: ActionDispatcher)

    /** A result the Mir Pay app handed back to the splash; a scenario that does not pay by Mir Pay ignores it. */
    open suspend fun handle(paymentResult: PaymentResult?, actionDispatcher: ActionDispatcher) {}

    open fun dispose() {}

    /**
     * The scenario cannot go on natively (no pocket to pay with, a recipient missing): the splash
     * finishes, as it does when no scenario applies, and the payment goes on in the web widget.
     */
    protected suspend fun dispatchError(actionDispatcher: ActionDispatcher) {
        actionDispatcher.dispatch(SplashStore.Label.Finish)
    }
}
