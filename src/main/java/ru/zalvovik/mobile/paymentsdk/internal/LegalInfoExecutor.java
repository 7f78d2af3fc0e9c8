/*
 * Action executor that answers a retry click by publishing the ShowLoading label and returns Unit
 * for all other intents.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class LegalInfoExecutor implements ActionExecutor<PaymentActionsStore.Intent, PaymentActionsStore.State, BankAccountInfoFactory.Result, PaymentActionsStore.Label> {

    @Override
    public Object execute(EventHandler eventHandler, Object o, ActionContinuation suspendCallback) {
        if (!(o instanceof PaymentActionsStore.Intent.RetryClick)) {
            return Unit.INSTANCE;
        }
        // The suspension marker passes through untouched; otherwise Unit is returned.
        Object result = eventHandler.publish(PaymentActionsStore.Label.ShowLoading.INSTANCE, suspendCallback);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
