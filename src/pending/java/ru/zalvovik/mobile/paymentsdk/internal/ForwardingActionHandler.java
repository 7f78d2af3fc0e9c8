package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Обработчик действий для [PaymentFormContract]: передаёт значение [PurposeChanged] дальше как результат.
 */
public final class ForwardingActionHandler implements ActionExecutor<PaymentFormContract.PaymentFormAction, PaymentFormContract.PaymentFormModel, BankAccountStoreFactory.Intent2, PaymentFormContract.PaymentFormLabel> {
    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        // Only PurposeChanged is forwarded, and its purpose value is carried over unchanged into a
        // new intent.
        PaymentFormContract.PaymentFormAction action2 = (PaymentFormContract.PaymentFormAction) action;
        if (action2 instanceof PaymentFormContract.PaymentFormAction.PurposeChanged) {
            Object result = eventHandler.dispatch(new BankAccountStoreFactory.Intent2.PurposeChanged(((PaymentFormContract.PaymentFormAction.PurposeChanged) action2).purpose), continuation);
            // COROUTINE_SUSPENDED is returned as is so the caller suspends; any other dispatch
            // result becomes Unit, as it does for ignored actions.
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
