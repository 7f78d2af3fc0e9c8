package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Turns the announcements visibility intent into a toggle event. Every other action is ignored.
 */
public final class ExecutorActionHandler implements ActionExecutor<BankAccountStoreFactory.Intent2,
		BankAccountStoreFactory.BankAccountViewState,
		BankAccountState.BankAccountAction,
		BankAccountStoreFactory.BankAccountEffect> {

	@Override
	public final Object execute(EventHandler eventHandler,
						  Object action,
						  ActionContinuation actionContinuation) {
		if (action instanceof BankAccountStoreFactory.Intent2.AnnouncementsVisibilityChanged) {
			Object emit = eventHandler.emit(new BankAccountState.BankAccountAction.AnnouncementsVisibilityToggled(), actionContinuation);
			// Returning the suspension marker lets the caller resume through the continuation.
			// Otherwise the call completes with Unit.
			if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return emit;
		}
		return Unit.INSTANCE;
	}
}
