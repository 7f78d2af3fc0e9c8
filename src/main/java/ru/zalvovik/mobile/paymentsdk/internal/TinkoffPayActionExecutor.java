/*
 * An action executor that maps the retry-clicked intent to the NavigateBack label and finishes
 * every other action with Unit.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Emits {@code NavigateBack} when retry is clicked.
 */
public final class TinkoffPayActionExecutor implements ActionExecutor<TinkoffPayStore.Intent, TinkoffPayStore.State, MobileStoreFactory.Result, TinkoffPayStore.Label> {

    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        Object result;
        if (action instanceof TinkoffPayStore.Intent.OnRetryClicked) {
            result = eventHandler.emit(TinkoffPayStore.Label.NavigateBack.INSTANCE, continuation);
            // A suspension marker from emit is returned as is; any other result becomes Unit.
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                result = Unit.INSTANCE;
            }
        } else {
            result = Unit.INSTANCE;
        }
        return result;
    }
}
