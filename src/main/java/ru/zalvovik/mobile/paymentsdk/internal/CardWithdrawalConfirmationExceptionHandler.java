package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler for CardCvvInputViewModel2.
 */
public final class CardWithdrawalConfirmationExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final CardCvvInputViewModel2 store;

    public CardWithdrawalConfirmationExceptionHandler(CoroutineExceptionHandler.Key key, CardCvvInputViewModel2 store) {
        super(key);
        this.store = store;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        // Here the state is reset before logging. The error dialog opens last, with the error
        // model built using false.
        store.updateState(ResetSaveFlagMapperKt.getResetSaveFlagMapper());
        store.logger.logException(throwable, CardCvvFailureMessage.INSTANCE);
        store.router.openScreen(new ErrorDialogProvider(ErrorMapper.Companion.toErrorModel(throwable, false)));
    }
}
