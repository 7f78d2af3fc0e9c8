/*
 * Handles uncaught coroutine failures for the transfer view model. The state is reset first. The
 * exception is then mapped to an error model and shown in an error dialog through the view model's
 * router.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Exception handler: сбрасывает состояние и показывает диалог ошибки.
 */
public final class TransferErrorLoggingHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final SbpTransferViewModel viewModel;

    public TransferErrorLoggingHandler(CoroutineExceptionHandler.Key key, SbpTransferViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // The reset runs for every exception, before the dialog opens, whatever the mapped error
        // code.
        this.viewModel.updateState(SbpTransferAction.RESET);
        SbpTransferViewModel viewModel = this.viewModel;
        AppRouter appRouter = viewModel.appRouter;
        BehaviorError error = ErrorMapper.Companion.toErrorModel(exception, true);
        appRouter.openScreen(new ErrorDialogProvider(error));
    }
}
