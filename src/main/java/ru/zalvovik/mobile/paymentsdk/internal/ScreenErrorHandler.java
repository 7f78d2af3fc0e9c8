/*
 * Handler for uncaught coroutine failures of an EmailConfirmationSuccessViewModel: it first
 * updates state with EmailConfirmationSuccessResetMapper, then opens an error dialog built from
 * the exception.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ScreenErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

	public final EmailConfirmationSuccessViewModel presenter;

	public ScreenErrorHandler(CoroutineExceptionHandler.Key key, EmailConfirmationSuccessViewModel vm) {
		super(key);
		presenter = vm;
	}

	@Override
	public final void handleException(CoroutineContext context, Throwable exception) {
		presenter.updateState(EmailConfirmationSuccessResetMapper.INSTANCE);
		EmailConfirmationSuccessViewModel viewModel = presenter;
		// Runs after the state update; toErrorModel gets false here, while ScreenExceptionHandler
		// and StoreErrorHandler pass true, and nothing is logged.
		viewModel.appRouter.openScreen(new ErrorDialogProvider(viewModel.errorHandler.toErrorModel(exception, false)));

	}

}
