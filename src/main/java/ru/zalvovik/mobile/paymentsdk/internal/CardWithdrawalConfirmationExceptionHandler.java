/*
 * Coroutine exception handler that, on an uncaught failure, resets the save flag in the view
 * model's state, logs the throwable, and then opens an error dialog built from it.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler for CardWithdrawalConfirmationViewModel.
 */
public final class CardWithdrawalConfirmationExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final CardWithdrawalConfirmationViewModel store;

    public CardWithdrawalConfirmationExceptionHandler(CoroutineExceptionHandler.Key key, CardWithdrawalConfirmationViewModel store) {
        super(key);
        this.store = store;
    }

    /**
     * The steps run in this order, so the state is already reset when the dialog opens.
     * toErrorModel gets false as its second argument.
     */
    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        store.updateState(ResetSaveFlagMapperKt.getResetSaveFlagMapper());
        store.logger.logException(throwable, CardCvvFailureMessage.INSTANCE);
        store.router.openScreen(new ErrorDialogProvider(ErrorMapper.Companion.toErrorModel(throwable, false)));
    }
}
