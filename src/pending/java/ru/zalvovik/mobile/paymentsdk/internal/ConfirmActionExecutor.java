package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Turns a confirm click into a Confirmed event; other actions produce nothing.
 */
public final class ConfirmActionExecutor implements ActionExecutor<ViewAction.Action2, ViewAction.State, Step.Event2, ViewAction.Result2> {

	@Override
	public final Object execute(EventHandler eventHandler, Object action, ActionContinuation actionContinuation) {
		if ((action instanceof ViewAction.Action2.ConfirmClicked)) {
			Object emit = eventHandler.emit(new Step.Event2.Confirmed(), actionContinuation);
			// Passes the suspension marker up unchanged so the coroutine can resume later.
			if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return emit;
		}
		return Unit.INSTANCE;
	}
}
