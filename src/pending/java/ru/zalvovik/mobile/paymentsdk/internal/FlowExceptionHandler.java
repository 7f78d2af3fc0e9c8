package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class FlowExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final SberPayViewModel feature;

    public FlowExceptionHandler(CoroutineExceptionHandler.Key key, SberPayViewModel feature) {
        super(key);
        this.feature = feature;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        this.feature.logger.logError(exception, SberPayErrorMessage.INSTANCE);
        AppRouter appRouter = this.feature.appRouter;
        // getClass() throws if errorHandler is null.
        this.feature.errorHandler.getClass();
        appRouter.navigateTo(new ErrorDialogProvider(ErrorMapper.toErrorModel(exception, true)));
    }
}
