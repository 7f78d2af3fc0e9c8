package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Exception handler: сбрасывает состояние и показывает диалог ошибки.
 */
public final class ErrorLoggingHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final SbpTransferViewModel viewModel;

    public ErrorLoggingHandler(CoroutineExceptionHandler.Key key, SbpTransferViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Reset is dispatched before the dialog opens, so it has already happened even if routing
        // throws. The exception is not logged here.
        this.viewModel.dispatch(SbpTransferAction.RESET);
        SbpTransferViewModel viewModel = this.viewModel;
        AppRouter appRouter = viewModel.appRouter;
        BehaviorError error = ErrorModelMapper.toErrorModel(exception, true);
        appRouter.openScreen(new ErrorDialogFragmentProvider(error));
    }
}
