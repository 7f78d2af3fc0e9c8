/*
 * An action executor that reacts only to the CloseScreen intent by emitting the ShowSuccess label;
 * every other action completes at once with Unit.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Emits {@code ShowSuccess} when the screen is closed.
 */
public final class ImmediateEffectHandler implements ActionExecutor<PaymentActionsStore.Intent, PaymentActionsStore.State, BankAccountInfoFactory.Result, PaymentActionsStore.Label> {

    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        Object result;
        if (action instanceof PaymentActionsStore.Intent.CloseScreen) {
            result = eventHandler.emit(PaymentActionsStore.Label.ShowSuccess.INSTANCE, continuation);
            // If emit suspended, the suspension marker is returned unchanged so the caller resumes
            // later; otherwise the result is replaced by Unit.
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                result = Unit.INSTANCE;
            }
        } else {
            result = Unit.INSTANCE;
        }
        return result;
    }
}
