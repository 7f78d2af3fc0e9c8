/*
 * Handler for uncaught coroutine failures of a TransitPurchaseWithdrawalViewModel, which logs the
 * exception, maps it to an error model and shows that in an error dialog via the view model's
 * router.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ScreenExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

	public final TransitPurchaseWithdrawalViewModel componentContext;

	public ScreenExceptionHandler(CoroutineExceptionHandler.Key key, TransitPurchaseWithdrawalViewModel presenter) {
		super(key);
		componentContext = presenter;
	}

	@Override
	public final void handleException(CoroutineContext context, Throwable exception) {
		componentContext.logger.logException(exception, ScreenErrorLogMessage.INSTANCE);
		AppRouter it = componentContext.appRouter;
		// The flag true goes to toErrorModel; no state update is made here.
		BehaviorError errorModel = componentContext.errorHandler.toErrorModel(exception, true);
		it.openScreen(new ErrorDialogProvider(errorModel));
	}

}
