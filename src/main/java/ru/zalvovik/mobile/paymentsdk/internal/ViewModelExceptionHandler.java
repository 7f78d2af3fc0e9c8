/*
 * Coroutine exception handler for SbpC2bConfirmationViewModel: it logs the throwable with the
 * pocket start failure message, clears a flag in the state, and then opens an error dialog.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ViewModelExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final SbpC2bConfirmationViewModel viewModel;

    public ViewModelExceptionHandler(CoroutineExceptionHandler.Key key, SbpC2bConfirmationViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        viewModel.logger.logException(throwable, PocketStartFailureMessage.INSTANCE);
        viewModel.updateState(ClearFlagMapperKt.getClearFlagMapper());
        // Unlike StoreExceptionHandler and TaskExceptionHandler, this handler passes true as the
        // second argument of getErrorModel.
        viewModel.router.openScreen(new ErrorDialogProvider(ErrorModelFactory.getErrorModel(throwable, true)));
    }
}
