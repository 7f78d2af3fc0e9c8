package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Consent clicks become a one-off OpenConsent label rather than a state event.
 */
public final class ConsentActionExecutor implements ActionExecutor<ViewAction.Action2, ViewAction.State, Step.Event2, ViewAction.Result2> {

	@Override
	public final Object execute(EventHandler eventHandler, Object action, ActionContinuation actionContinuation) {
		if ((action instanceof ViewAction.Action2.ConsentClicked)) {
			Object emit = eventHandler.emitLabel(ViewAction.Result2.OpenConsent.INSTANCE, actionContinuation);
			// Returns the suspension marker so the caller resumes through the continuation.
			if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return emit;
		}
		return Unit.INSTANCE;
	}
}
