/*
 * Wallet store executor that copies the checked flag from OnSaveWalletChecked into a new
 * SaveWalletChanged message and dispatches it; other actions return Unit without dispatching.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SaveWalletCheckedExecutor implements ActionExecutor<YmWalletStore.Action, YmWalletStore.State, WebPaymentUiState.WebPaymentUiAction, YmWalletStore.Effect> {

	@Override
	public final Object execute(EventHandler eventHandler, Object action, ActionContinuation actionContinuation) {
		if ((action instanceof YmWalletStore.Action.OnSaveWalletChecked)) {
			boolean value = ((YmWalletStore.Action.OnSaveWalletChecked) action).getChecked();
			Object emit = eventHandler.dispatch(
					new WebPaymentUiState.WebPaymentUiAction.SaveWalletChanged(value), actionContinuation);
			// A suspended dispatch returns its marker so this call resumes later instead of
			// finishing early.
			if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return emit;
		}
		return Unit.INSTANCE;
	}
}
