/*
 * Executor for WalletStore that answers a Back intent by publishing the CloseScreen label; any
 * other intent completes with Unit and publishes nothing.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class WalletBackExecutor implements ActionExecutor<WalletStore.Intent, WalletStore.State, WalletStore.Message, WalletStore.Label> {

    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation actionContinuation) {
        if (action instanceof WalletStore.Intent.Back) {
            Object b = eventHandler.publish(WalletStore.Label.CloseScreen.INSTANCE, actionContinuation);
            // The suspension marker is passed through when publish suspends; otherwise the result
            // is Unit.
            return b == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? b : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
