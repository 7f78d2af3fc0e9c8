/*
 * Coroutine exception handler bound to a NewCardViewModel that sends each uncaught coroutine
 * failure to that view model's logger with a fixed message object.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorLoggingHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

	public final NewCardViewModel errorLogger;

	public ErrorLoggingHandler(CoroutineExceptionHandler.Key key, NewCardViewModel vm) {
		super(key);
		errorLogger = vm;
	}

	@Override
	public final void handleException(CoroutineContext context, Throwable exception) {
		// Only logging happens here; no state update is made and no dialog is shown.
		errorLogger.getLogger().logException(exception, NewCardErrorLogMessage.INSTANCE);
	}
}
