package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Exception handler for exception handling
 */
public final class FlowExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final EmailConfirmationViewModel viewModel;

    public FlowExceptionHandler(CoroutineExceptionHandler.Key key, EmailConfirmationViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Every exception takes the same path: log, open the mapped error dialog, then dispatch
        // FeToResultMapper.INSTANCE. No error code is checked.
        this.viewModel.logger.logException(exception, EmailLogTags.FLOW);
        EmailConfirmationViewModel viewModel = this.viewModel;
        AppRouter router = viewModel.router;
        BehaviorError error = ErrorModelMapper.toErrorModel(exception, true);
        router.openScreen(new ErrorDialogFragmentProvider(error));
        this.viewModel.dispatch(FeToResultMapper.INSTANCE);
    }
}
