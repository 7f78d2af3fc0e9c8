/*
 * Coroutine exception handler for the SBP pull-out view model. It logs the exception with
 * SberPayClickErrorMessage, applies SbpPullOutErrorReducer to the state, then maps the exception
 * and opens it as an error dialog through the view model's router.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PresenterExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final SbpPullOutViewModel presenter;

    public PresenterExceptionHandler(CoroutineExceptionHandler.Key key, SbpPullOutViewModel presenter) {
        super(key);
        this.presenter = presenter;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        this.presenter.getLogger().logException(exception, SberPayClickErrorMessage.INSTANCE);
        // The error state is set before routing, so it is in place even if opening the dialog
        // throws.
        this.presenter.updateState(SbpPullOutErrorReducer.INSTANCE);
        AppRouter appRouter = this.presenter.getAppRouter();
        this.presenter.getErrorHandler().getClass();
        appRouter.openScreen(new ErrorDialogProvider(ErrorMapper.Companion.toErrorModel(exception, true)));
    }
}
