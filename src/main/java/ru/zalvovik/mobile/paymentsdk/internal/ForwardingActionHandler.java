/*
 * Action executor for the bank account store: a PurposeChanged action becomes a PurposeChanged
 * result carrying the same purpose, and any other action is ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Обработчик действий для [PaymentFormContract]: передаёт значение [PurposeChanged] дальше как результат.
 */
public final class ForwardingActionHandler implements ActionExecutor<BankAccountState.BankAccountAction, BankAccountState.BankAccountViewState, BankAccountStoreFactory.Result, BankAccountState.BankAccountEffect> {
    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        BankAccountState.BankAccountAction action2 = (BankAccountState.BankAccountAction) action;
        if (action2 instanceof BankAccountState.BankAccountAction.PurposeChanged) {
            Object result = eventHandler.dispatch(new BankAccountStoreFactory.Result.PurposeChanged(((BankAccountState.BankAccountAction.PurposeChanged) action2).purpose), continuation);
            // Follows the Kotlin suspend convention: if dispatch suspended, the
            // COROUTINE_SUSPENDED marker is passed up so the caller suspends too; otherwise the
            // call finishes with Unit.
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
