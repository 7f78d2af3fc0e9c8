/*
 * Converts a Selected intent into a Chosen result carrying the same id and emits it; any other
 * intent returns Unit.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SelectActionExecutor implements ActionExecutor<SelectActionStore.Intent, SelectActionStore.State, SelectActionResult.Result, SelectActionStore.Label> {

	@Override
	public final Object execute(EventHandler eventHandler, Object action, ActionContinuation actionContinuation) {
		if ((action instanceof SelectActionStore.Intent.Selected)) {
			Object emit = eventHandler.emit(new SelectActionResult.Result.Chosen(((SelectActionStore.Intent.Selected) action).id), actionContinuation);
			// Hands back the suspension marker so the emit can finish after resumption.
			if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return emit;
		}
		return Unit.INSTANCE;

	}
}
