/*
 * Coroutine exception handler for the new-card flow: it maps any uncaught exception to an error
 * model, opens it as an error dialog through the view model's router, and then applies
 * NewCardErrorReducer to the state, without logging.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ChildExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final NewCardViewModel coordinator;

    public ChildExceptionHandler(CoroutineExceptionHandler.Key key, NewCardViewModel coordinator) {
        super(key);
        this.coordinator = coordinator;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        AppRouter appRouter = this.coordinator.getAppRouter();
        this.coordinator.getErrorHandler().getClass();
        appRouter.openScreen(new ErrorDialogProvider(ErrorMapper.Companion.toErrorModel(exception, true)));
        // Runs after the dialog is routed, so if openScreen throws, the state is left unchanged.
        this.coordinator.updateState(NewCardErrorReducer.INSTANCE);
    }
}
