/*
 * Handles uncaught coroutine failures of a TinkoffPayViewModel by showing an error dialog and then
 * updating state with ClearLoadingMapper; nothing is logged.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ViewModelErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

	public final TinkoffPayViewModel viewModel;

	public ViewModelErrorHandler(CoroutineExceptionHandler.Key key, TinkoffPayViewModel vm) {
		super(key);
		viewModel = vm;
	}

	@Override
	public final void handleException(CoroutineContext context, Throwable exception) {
		// The dialog is opened before the state update, and toErrorModel gets false.
		viewModel.appRouter.openScreen(new ErrorDialogProvider(viewModel.errorHandler.toErrorModel(exception, false)));
		viewModel.updateState(ClearLoadingMapper.INSTANCE);
	}
}
