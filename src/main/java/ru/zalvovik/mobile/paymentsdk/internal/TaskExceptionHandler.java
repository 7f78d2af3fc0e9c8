/*
 * Coroutine exception handler for SbpRefillSelectPocketViewModel that only opens an error dialog
 * for the throwable; it neither logs nor changes state.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class TaskExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final SbpRefillSelectPocketViewModel owner;

    public TaskExceptionHandler(CoroutineExceptionHandler.Key key, SbpRefillSelectPocketViewModel owner) {
        super(key);
        this.owner = owner;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        // getErrorModel gets false as its second argument, as in StoreExceptionHandler, whereas
        // ViewModelExceptionHandler passes true.
        owner.getAppRouter().openScreen(new ErrorDialogProvider(ErrorModelFactory.getErrorModel(throwable, false)));
    }
}
