/*
 * Action executor for the wallet store: a Refresh action dispatches the shared Reset web payment
 * action, and other actions finish at once with Unit.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import ru.zalvovik.mobile.paymentsdk.internal.WebPaymentUiState.WebPaymentUiAction;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SbpActionHandler implements ActionExecutor<YmWalletStore.Action, YmWalletStore.State, WebPaymentUiAction, YmWalletStore.Effect> {
    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        YmWalletStore.Action action2 = (YmWalletStore.Action) action;
        if (action2 instanceof YmWalletStore.Action.Refresh) {
            Object result = eventHandler.dispatch(WebPaymentUiAction.Reset.INSTANCE, continuation);
            // Propagates the suspension marker if dispatch suspended; otherwise the call is
            // complete.
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
