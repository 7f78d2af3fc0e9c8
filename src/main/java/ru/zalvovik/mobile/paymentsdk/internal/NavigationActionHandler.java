/*
 * Action executor for the wallet store: a Back intent is dispatched as a new Closed navigation
 * result, and every other intent completes without effect.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Обработчик действий для [MviState]: на Back отправляет результат Closed.
 */
public final class NavigationActionHandler implements ActionExecutor<WalletStore.Intent, WalletStore.State, NavigationFlow.NavigationResult, WalletStore.Label> {
    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        WalletStore.Intent action2 = (WalletStore.Intent) action;
        if (action2 instanceof WalletStore.Intent.Back) {
            Object result = eventHandler.dispatch(new NavigationFlow.NavigationResult.Closed(), continuation);
            // Returns the suspension marker when dispatch suspended, otherwise Unit, per the
            // Kotlin suspend calling convention.
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
