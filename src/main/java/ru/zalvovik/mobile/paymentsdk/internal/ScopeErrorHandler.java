/*
 * Coroutine exception handler for the pull-out view model: it reports a failure, shows an error
 * dialog and then resets the model's state.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ScopeErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final SbpPullOutViewModel scope;

    public ScopeErrorHandler(CoroutineExceptionHandler.Key key, SbpPullOutViewModel scope) {
        super(key);
        this.scope = scope;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Logged before mapping, so the raw throwable is what gets recorded.
        scope.getLogger().logException(exception, SberPayClickErrorMessage.INSTANCE);
        AppRouter appRouter = scope.getAppRouter();
        BehaviorError errorModel = ErrorMapper.Companion.toErrorModel(exception, true);
        appRouter.openScreen(new ErrorDialogProvider(errorModel));
        // The reset runs after the dialog is opened, with ResetStateLambda as the update applied
        // to the state.
        scope.updateState(ResetStateLambda.INSTANCE);
    }
}
