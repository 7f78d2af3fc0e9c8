/*
 * Coroutine exception handler for the CVV input screen. It resets the store's state, logs the
 * failure, maps it to a BehaviorError and opens an error dialog through the store's router. It
 * runs for exceptions that reach it uncaught in a coroutine whose context holds it. It reads the
 * store's logger, errorHandler and appRouter fields directly.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse;

public final class CardCvvInputExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final CardCvvInputViewModel store;

    public CardCvvInputExceptionHandler(CoroutineExceptionHandler.Key key, CardCvvInputViewModel store) {
        super(key);
        this.store = store;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // State is updated before logging and routing, so the screen has already left its current
        // state when the dialog opens.
        this.store.updateState(CopyWithDefaultsLambda.instance);
        this.store.logger.logException(exception, PaymentStartErrorMessage.INSTANCE);
        this.store.errorHandler.getClass();
        // The exception is mapped with the flag false; the resulting error is replaced below only
        // for the pocket case.
        BehaviorError error = ErrorMapper.Companion.toErrorModel(exception, false);
        // A missing pocket turns the dialog action into a request with its own result key
        if ((exception instanceof ErrorResponseException) && ((ErrorResponseException) exception).getErrorCode() == ErrorCodeResponse.POCKET_NOT_FOUND) {
            // copy keeps every other field of the mapped error and swaps only the dialog action
            // and the request key.
            error = error.copy(DialogAction.SEND_REQUEST, error.getMessage(), error.getTitle(), error.getPositiveButtonName(), error.getNegativeButtonName(), error.getPositiveButtonColor(), "POCKET_NOT_FOUND_ERROR_REQUEST_KEY", error.getErrorData(), error.getErrorCode(), error.getConstraintViolations(), error.getResultData());
        }
        this.store.appRouter.openScreen(new ErrorDialogProvider(error));
    }
}
