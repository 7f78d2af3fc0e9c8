/*
 * Action executor for the TinkoffPayStore screen that answers a pay click by publishing the
 * ShowProcessing label through the event handler, and returns Unit at once for every other action.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CardFormExecutor implements
        ActionExecutor<
                TinkoffPayStore.Intent,
                TinkoffPayStore.State,
                MobileStoreFactory.Result,
                TinkoffPayStore.Label
                > {

    @Override
    public Object execute(
            EventHandler eventHandler,
            Object action,
            ActionContinuation suspendCallback
    ) {
        if (!(action instanceof TinkoffPayStore.Intent.OnPayClicked)) {
            return Unit.INSTANCE;
        }
        // publish may suspend; its suspension marker is handed back unchanged so the caller
        // resumes later through suspendCallback, while any completed result is turned into Unit.
        Object result = eventHandler.publish(TinkoffPayStore.Label.ShowProcessing.INSTANCE, suspendCallback);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
