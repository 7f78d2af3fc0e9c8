/*
 * Coroutine exception handler for e-mail confirmation. It logs the exception with
 * EmailChangeFailedMessage, maps it to an error model, and opens that model as an error dialog
 * through the view model's router. Last, it applies FeToResultMapper to the view model's state.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class EmailConfirmationExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final EmailConfirmationViewModel viewModel;

    public EmailConfirmationExceptionHandler(CoroutineExceptionHandler.Key key, EmailConfirmationViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        this.viewModel.logger.logException(exception, EmailChangeFailedMessage.INSTANCE);
        AppRouter appRouter = this.viewModel.router;
        this.viewModel.errorHandler.getClass();
        appRouter.openScreen(new ErrorDialogProvider(ErrorMapper.Companion.toErrorModel(exception, true)));
        // State changes last, after the dialog is requested, so a failure in routing leaves the
        // state untouched.
        this.viewModel.updateState(FeToResultMapper.INSTANCE);
    }
}
