package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StateActionExecutor implements ActionExecutor<PaymentStore4.Action2, PaymentStore4.State, WebPaymentUiState.WebPaymentUiAction, PaymentStore4.Effect> {

    @Override
    public final Object execute(EventHandler eventHandler, PaymentStore4.Action2 action2, ActionContinuation actionContinuation) {
        // Only Dismiss publishes CloseScreen. Any other action returns Unit without publishing.
        if (action2 instanceof PaymentStore4.Action2.Dismiss) {
            Object b = eventHandler.publish(PaymentStore4.Effect.CloseScreen.INSTANCE, actionContinuation);
            // Passes the suspension marker back when publish suspends.
            return b == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? b : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
