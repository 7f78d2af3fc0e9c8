/*
 * Executor for YmWalletStore that answers a Dismiss action by publishing the CloseScreen effect;
 * every other action completes with Unit and publishes no effect.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import ru.zalvovik.mobile.paymentsdk.internal.WebPaymentUiState.WebPaymentUiAction;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StateActionExecutor implements ActionExecutor<YmWalletStore.Action, YmWalletStore.State, WebPaymentUiAction, YmWalletStore.Effect> {

    @Override
    public final Object execute(EventHandler eventHandler, Object action2, ActionContinuation actionContinuation) {
        if (action2 instanceof YmWalletStore.Action.Dismiss) {
            Object b = eventHandler.publish(YmWalletStore.Effect.CloseScreen.INSTANCE, actionContinuation);
            // Returns the suspension marker when publish suspends, so the caller suspends too;
            // otherwise returns Unit.
            return b == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? b : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
