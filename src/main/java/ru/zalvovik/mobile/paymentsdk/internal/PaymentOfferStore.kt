/*
 * Drives the splash flow. As its side effect it runs StartPaymentFlow with the effect handler and
 * the store itself. It answers intents in three ways: a Mir Pay result goes to ActionsExecutor,
 * Reload emits Cancel, and Back emits ExitSdk with a cancelled result. The long-running paths run
 * inside coroutineScope, so they return only once the coroutines they launch have finished.
 * Disposing the store also disposes the effect handler's view style handlers.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.coroutineScope
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorResponseData

internal class PaymentOfferStore(
    private val effectHandler: SplashStoreFactory,
    dispatcherProvider: DispatcherProvider,
    logger: TaggedLogger
) : EventHandler<SplashStore.SplashIntent, SplashStore.Placeholder, SplashStore.State, SplashStoreFactory.SplashResult, SplashStore.Label>(
    dispatcherProvider = dispatcherProvider,
    logger = logger
) {

    private val actionHandler = ActionDispatcher(this)

    override fun dispose() {
        super.dispose()
        // Runs after the base disposal and disposes each of effectHandler's view style handlers in
        // turn.
        effectHandler.viewStyleHandlers.forEach(ViewStyleHandler::dispose)
    }

    override suspend fun runSideEffects(placeholder: SplashStore.Placeholder, sink: EffectSink) {
        // coroutineScope takes the flow's invoke as its block, so runSideEffects suspends until
        // the flow and every child it launches complete.
        coroutineScope(
            StartPaymentFlow(
                this@PaymentOfferStore.effectHandler,
                this@PaymentOfferStore
            )::invoke
        )
    }

    override suspend fun handleIntent(intent: SplashStore.SplashIntent, sink: EffectSink) {
        processIntent(intent)
    }

    suspend fun processIntent(intent: SplashStore.SplashIntent) {
        when (intent) {
            is SplashStore.SplashIntent.MirPayResultReceived -> coroutineScope {
                // The executor gets the Mir Pay payment result and gets effectHandler as
                // popFlowStack. Wrapping it in coroutineScope keeps this intent pending until the
                // executor's work is done.
                ActionsExecutor(
                    paymentResult = intent.paymentResult,
                    popFlowStack = this@PaymentOfferStore.effectHandler,
                    store = this@PaymentOfferStore
                ).execute()
            }

            is SplashStore.SplashIntent.Reload -> emitLabel(SplashStore.Label.Cancel)
            is SplashStore.SplashIntent.Back -> emitLabel(SplashStore.Label.ExitSdk(ZalvovikPaymentSdkContract.Result.Cancelled))
        }
    }

    companion object {

        /**
         * Hands out the store's private ActionDispatcher, which was created with this store during
         * construction.
         */
        public fun getActionHandler(store: PaymentOfferStore): ActionDispatcher {
            return store.actionHandler
        }

        fun isUserNotAcceptedOffer(store: PaymentOfferStore, error: BehaviorError): Boolean {
            // True only when the code is USER_HAS_NOT_ACCEPTED_OFFER and the data is the matching
            // offer error type. That code with any other data gives false.
            return error.errorCode == ErrorCodeResponse.USER_HAS_NOT_ACCEPTED_OFFER && error.errorData is ErrorResponseData.UserHasNotAcceptedOfferErrorData
        }
    }
}
