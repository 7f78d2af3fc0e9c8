/*
 * Turns a ConfirmClicked action into a new Confirmed event dispatched through the handler; every
 * other action is ignored and yields Unit.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ConfirmActionExecutor implements ActionExecutor<Effect.Action, Effect.State, Step.Event, Effect.Result> {

	@Override
	public final Object execute(EventHandler eventHandler, Object action, ActionContinuation actionContinuation) {
		if ((action instanceof Effect.Action.ConfirmClicked)) {
			Object emit = eventHandler.dispatch(new Step.Event.Confirmed(), actionContinuation);
			// Returning the suspension marker lets the caller resume this call later.
			if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return emit;
		}
		return Unit.INSTANCE;
	}
}
