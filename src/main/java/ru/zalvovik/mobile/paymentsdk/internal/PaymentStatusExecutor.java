/*
 * Action executor that maps the Retry action of YmWalletStore to the Finish effect and publishes
 * it through the event handler; every other action returns Unit immediately.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import ru.zalvovik.mobile.paymentsdk.internal.WebPaymentUiState.WebPaymentUiAction;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class PaymentStatusExecutor implements
        ActionExecutor<
                YmWalletStore.Action,
                YmWalletStore.State,
                WebPaymentUiAction,
                YmWalletStore.Effect
                > {

    @Override
    public Object execute(EventHandler eventHandler, Object o, ActionContinuation suspendCallback) {
        if (!(o instanceof YmWalletStore.Action.Retry)) {
            return Unit.INSTANCE;
        }
        // A suspended publish returns the suspension marker, which must be passed on so that the
        // caller waits; a call that completes yields Unit.
        Object result = eventHandler.publish(YmWalletStore.Effect.Finish.INSTANCE, suspendCallback);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
