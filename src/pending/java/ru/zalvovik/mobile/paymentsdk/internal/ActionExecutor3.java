package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ActionExecutor3 implements ActionExecutor<MviState.Action, MviState.State, MviStateMessages.Message, MviState.Label> {

    @Override
    public final Object execute(EventHandler eventHandler, MviState.Action action, ActionContinuation actionContinuation) {
        if (action instanceof MviState.Action.Dismiss) {
            Object b = eventHandler.publish(MviState.Label.CloseScreen.INSTANCE, actionContinuation);
            // Returns the suspension marker if publish suspends, so the caller resumes later.
            return b == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? b : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
