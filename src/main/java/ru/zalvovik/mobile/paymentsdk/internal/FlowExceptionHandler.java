/*
 * Coroutine exception handler for the SberPay flow: it logs the exception with
 * SberPayClickErrorMessage, maps it to an error model, and opens that as an error dialog through
 * the view model's router, leaving the view model's state unchanged.
 */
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
        // Logging comes first, so the failure is recorded even if mapping or routing then throws.
        this.feature.getLogger().logException(exception, SberPayClickErrorMessage.INSTANCE);
        AppRouter appRouter = this.feature.getAppRouter();
        this.feature.getErrorHandler().getClass();
        appRouter.openScreen(new ErrorDialogProvider(ErrorMapper.Companion.toErrorModel(exception, true)));
    }
}
