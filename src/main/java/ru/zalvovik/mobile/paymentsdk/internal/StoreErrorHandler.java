/*
 * Handles uncaught coroutine failures of a BookmakerWithdrawalViewModel in three steps: log the
 * exception, update state with ResetStateMapper, then open an error dialog from the mapped error.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class StoreErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final BookmakerWithdrawalViewModel store;

    public StoreErrorHandler(CoroutineExceptionHandler.Key key, BookmakerWithdrawalViewModel store1) {
        super(key);
        store = store1;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        store.logger.logException(exception, StoreErrorLogMessage.INSTANCE);
        store.updateState(ResetStateMapper.INSTANCE);
        AppRouter it = store.appRouter;
        // Passes true to toErrorModel, as ScreenExceptionHandler does; the dialog opens only after
        // the state update.
        BehaviorError errorModel = store.errorHandler.toErrorModel(exception, true);
        it.openScreen(new ErrorDialogProvider(errorModel));
    }
}
