/*
 * Coroutine exception handler for the phone-input view model: it logs an uncaught failure and
 * shows it to the user as an error dialog.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final PhoneInputViewModel owner;

    public CoroutineErrorHandler(CoroutineExceptionHandler.Key key, PhoneInputViewModel owner) {
        super(key);
        this.owner = owner;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        owner.eventLogger.logException(exception, MainButtonClickErrorMessage.INSTANCE);
        AppRouter appRouter = owner.navigator;
        BehaviorError errorModel = ErrorMapper.Companion.toErrorModel(exception, true);
        appRouter.openScreen(new ErrorDialogProvider(errorModel));
    }
}
