/*
 * Handles uncaught coroutine failures for the e-mail editing screen. Each exception is logged and
 * mapped to an error model. Depending on the mapped error code, the handler then either restarts
 * at the splash screen or shows an error dialog and dismisses the editor.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse;

/**
 * Exception handler for exception handling
 */
public final class AuthExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final EditEmailViewModel viewModel;

    public AuthExceptionHandler(CoroutineExceptionHandler.Key key, EditEmailViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        viewModel.getLogger().logException(exception, AuthLogTags.AUTH_EXCEPTION);

        // The mapped error's code alone selects the branch below.
        BehaviorError error = ErrorMapper.Companion.toErrorModel(exception, true);

        // An expired or invalid e-mail confirmation token restarts the auth flow
        if (CollectionsKt.contains(CollectionsKt.listOf(new ErrorCodeResponse[]{
                ErrorCodeResponse.EXPIRED_EMAIL_CONFIRMATION_TOKEN,
                ErrorCodeResponse.INVALID_EMAIL_CONFIRMATION_TOKEN}), error.getErrorCode())) {
            // Both token errors restart through the splash screen with the PaymentStatusFailed
            // restart case, so no error dialog is shown for them.
            viewModel.getRouter().replaceScreen(new SplashFragmentProvider(new SplashParams(RestartCase.PaymentStatusFailed.INSTANCE)));
        } else {
            // Any other error code, including none, opens the error dialog with the mapped error
            // and then dispatches DISMISS to the view model.
            viewModel.getRouter().openScreen(new ErrorDialogProvider(error));
            viewModel.dispatch(EditEmailAction.DISMISS);
        }
    }
}
