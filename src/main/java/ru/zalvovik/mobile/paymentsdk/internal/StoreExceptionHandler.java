/*
 * Coroutine exception handler for AmountInputViewModel that logs the failure, applies two state
 * updates, and then shows an error dialog built from the throwable.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class StoreExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final AmountInputViewModel store;

    public StoreExceptionHandler(CoroutineExceptionHandler.Key key, AmountInputViewModel store) {
        super(key);
        this.store = store;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        store.getLogger().logException(throwable, AmountInputFailureMessage.INSTANCE);
        // AmountUpdateMapper is built with the store itself. The two updates run in this order,
        // with AmountUpdateMapper before ResetFlagsMapper, and both finish before the dialog
        // opens.
        store.updateState(new AmountUpdateMapper(store));
        store.updateState(ResetFlagsMapper.INSTANCE);
        store.getRouter().openScreen(new ErrorDialogProvider(ErrorModelFactory.getErrorModel(throwable, false)));
    }
}
