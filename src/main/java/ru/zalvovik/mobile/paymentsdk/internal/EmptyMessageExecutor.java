/*
 * Executor for the input store that turns a SetValue action into a ValueChanged message carrying
 * the value and the cp_empty string id; any other action does nothing and returns Unit.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import ru.zalvovik.mobile.paymentsdk.R;

public final class EmptyMessageExecutor implements ActionExecutor<InputStore.Action, InputStore.State, InputMessages.Message, InputStore.Label> {

    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation actionContinuation) {
        if (action instanceof InputStore.Action.SetValue) {
            Object a = eventHandler.dispatch(new InputMessages.Message.ValueChanged(((InputStore.Action.SetValue) action).value, R.string.cp_empty), actionContinuation);
            // Passes the suspension marker through when dispatch suspends, and otherwise reports
            // completion with Unit.
            return a == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? a : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
