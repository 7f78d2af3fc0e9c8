/*
 * Bank-account store executor that answers AnnouncementsVisibilityToggled by dispatching a fresh
 * AnnouncementsVisibilityChanged result, which takes no arguments; any other action returns Unit
 * without dispatching.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ExecutorActionHandler implements ActionExecutor<BankAccountState.BankAccountAction,
		BankAccountState.BankAccountViewState,
		BankAccountStoreFactory.Result,
		BankAccountState.BankAccountEffect> {

	@Override
	public final Object execute(EventHandler eventHandler,
						  Object action,
						  ActionContinuation actionContinuation) {
		if (action instanceof BankAccountState.BankAccountAction.AnnouncementsVisibilityToggled) {
			Object emit = eventHandler.dispatch(new BankAccountStoreFactory.Result.AnnouncementsVisibilityChanged(), actionContinuation);
			// When dispatch suspends, its marker is returned at once so the coroutine machinery
			// resumes this call later.
			if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return emit;
		}
		return Unit.INSTANCE;
	}
}
