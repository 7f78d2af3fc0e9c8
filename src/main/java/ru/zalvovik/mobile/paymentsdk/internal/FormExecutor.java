/*
 * Action executor for the bank account form that turns a submit click into a Submit effect
 * published through the event handler; any other action finishes at once with Unit.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** @noinspection rawtypes */
public final class FormExecutor implements
        ActionExecutor<
        BankAccountState.BankAccountAction,
        BankAccountState.BankAccountViewState,
        BankAccountStoreFactory.Result,
        BankAccountState.BankAccountEffect
        > {

    @Override
    public Object execute(
            EventHandler eventHandler,
            Object action,
            ActionContinuation suspendCallback
    ) {
        if (!(action instanceof BankAccountState.BankAccountAction.SubmitClick)) {
            return Unit.INSTANCE;
        }
        // The suspension marker from publish is returned as is, so the coroutine resumes through
        // suspendCallback; any other result becomes Unit.
        Object result = eventHandler.publish(BankAccountState.BankAccountEffect.Submit.INSTANCE, suspendCallback);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
