/*
 * Action executor for the auth store: a Submit action publishes the Proceed label instead of
 * dispatching a result, and any other action does nothing.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Обработчик действий для [PaymentStore]: на Submit публикует метку Proceed.
 */
public final class SuspendActionHandler implements ActionExecutor<AuthContract.AuthAction, AuthContract.AuthState, AuthResultContract.AuthResult, AuthContract.AuthLabel> {

    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        AuthContract.AuthAction action2 = (AuthContract.AuthAction) action;
        if (action2 instanceof AuthContract.AuthAction.Submit) {
            Object result = eventHandler.publish(AuthContract.AuthLabel.Proceed.INSTANCE, continuation);
            // Forwards the suspension marker when publish suspended; otherwise returns Unit.
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
