/*
 * Handles uncaught coroutine failures for e-mail confirmation. The exception is logged under the
 * flow tag and mapped to an error model, which is shown in an error dialog through the view
 * model's router. The state is then updated with a fixed mapper.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Exception handler for exception handling
 */
public final class EmailFlowExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final EmailConfirmationViewModel viewModel;

    public EmailFlowExceptionHandler(CoroutineExceptionHandler.Key key, EmailConfirmationViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        this.viewModel.logger.logException(exception, EmailLogTags.FLOW);
        EmailConfirmationViewModel viewModel = this.viewModel;
        AppRouter router = viewModel.router;
        BehaviorError error = ErrorMapper.Companion.toErrorModel(exception, true);
        router.openScreen(new ErrorDialogProvider(error));
        // This state update runs after the dialog is opened, for every exception, whatever its
        // mapped error code.
        this.viewModel.updateState(FeToResultMapper.INSTANCE);
    }
}
