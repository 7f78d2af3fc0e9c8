package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SbpActionHandler implements ActionExecutor<PaymentStore4.Action2, PaymentStore4.State, WebPaymentUiAction, PaymentStore4.Effect> {
    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        // Actions other than Refresh are ignored and finish at once with Unit.
        PaymentStore4.Action2 action2 = (PaymentStore4.Action2) action;
        if (action2 instanceof PaymentStore4.Action2.Refresh) {
            Object result = eventHandler.dispatch(WebPaymentUiAction.Reset.INSTANCE, continuation);
            // COROUTINE_SUSPENDED is returned as is so the caller suspends; any other dispatch
            // result becomes Unit.
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
