/*
 * An action executor that, for the InterruptSignUp action, emits a ShowDialog result asking for
 * confirmation before sign-up is interrupted; every other action finishes with Unit.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import ru.zalvovik.mobile.paymentsdk.R;

/**
 * Asks for confirmation before the sign-up is interrupted.
 */
public final class InterruptSignUpEffect implements ActionExecutor<Effect.Action, Effect.State, Step.Event, Effect.Result> {
    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        Object result;
        if (action instanceof Effect.Action.InterruptSignUp) {
            // The dialog error carries the info text resource, three further string resources, the
            // SEND_REQUEST action and the "interrupt_sign_up" key; the remaining arguments are
            // passed as given.
            result = eventHandler.emit(new Effect.Result.ShowDialog(new BehaviorError(DialogAction.SEND_REQUEST, new TextResource.Res(R.string.cp_interrupt_sign_up_info),
                    R.string.cp_interrupt_sign_up, R.string.cp_yes, R.string.cp_cancel, null, "interrupt_sign_up", null,
                    null, null, null, 1952)), continuation);
            // A suspension marker from emit is passed back as is; a completed emit yields Unit.
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                result = Unit.INSTANCE;
            }
        } else {
            result = Unit.INSTANCE;
        }
        return result;
    }
}
