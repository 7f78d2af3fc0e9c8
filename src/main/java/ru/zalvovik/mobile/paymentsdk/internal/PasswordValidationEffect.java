/*
 * An action executor that checks the password on Submit. An empty password dispatches a ShowError
 * event with the enter-password message. A non-empty password, and every other action, finishes
 * with Unit without further work.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import ru.zalvovik.mobile.paymentsdk.R;

/**
 * Внутренний эффект для {@link Effect}.
 */
public final class PasswordValidationEffect implements ActionExecutor<Effect.Action, Effect.State, Step.Event, Effect.Result> {

    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        Object result;
        if (action instanceof Effect.Action.Submit) {
            Effect.State state = (Effect.State) eventHandler.getState();
            // An empty password is reported instead of being submitted
            if (state.password.length() == 0) {
                result = eventHandler.dispatch(new Step.Event.ShowError(state.password, R.string.cp_enter_password_error), continuation);
                // The suspension marker is passed back unchanged so the dispatch can resume; a
                // finished dispatch yields Unit.
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                return Unit.INSTANCE;
            }
        }
        result = Unit.INSTANCE;
        return result;
    }
}
