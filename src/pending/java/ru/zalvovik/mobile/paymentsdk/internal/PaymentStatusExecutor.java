package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class PaymentStatusExecutor implements
        ActionExecutor<
                PaymentStore4.Action2,
                PaymentStore4.State,
                WebPaymentUiState.WebPaymentUiAction,
                PaymentStore4.Effect
                > {

    @Override
    public Object execute(EventHandler eventHandler, Object o, SuspendCallback suspendCallback) {
        // Only Retry is handled, and it publishes Finish. All other actions return Unit at once.
        if (!(o instanceof PaymentStore4.Action2.Retry)) {
            return Unit.INSTANCE;
        }
        Object result = eventHandler.publish(PaymentStore4.Effect.Finish.INSTANCE, suspendCallback);
        // Suspension is forwarded to the caller. Otherwise Unit is returned.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
