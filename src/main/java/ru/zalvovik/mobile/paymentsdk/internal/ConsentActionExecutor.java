/*
 * Answers a ConsentClicked action by emitting the shared OpenConsent result instance through the
 * handler's emit; other actions do nothing and return Unit.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ConsentActionExecutor implements ActionExecutor<Effect.Action, Effect.State, Step.Event, Effect.Result> {

	@Override
	public final Object execute(EventHandler eventHandler, Object action, ActionContinuation actionContinuation) {
		if ((action instanceof Effect.Action.ConsentClicked)) {
			Object emit = eventHandler.emit(Effect.Result.OpenConsent.INSTANCE, actionContinuation);
			// Passes COROUTINE_SUSPENDED up unchanged so the suspension is not lost.
			if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return emit;
		}
		return Unit.INSTANCE;
	}
}
