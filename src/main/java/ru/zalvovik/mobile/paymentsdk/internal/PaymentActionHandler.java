/*
 * Action executor for the pay store: OnCloseClicked becomes an AnnouncementsVisibilityChanged
 * result, built fresh with no arguments, and all other intents do nothing.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Обработчик действий для [TinkoffPayStore]: на OnCloseClicked отправляет результат
 * AnnouncementsVisibilityChanged.
 */
public final class PaymentActionHandler implements ActionExecutor<TinkoffPayStore.Intent, TinkoffPayStore.State, MobileStoreFactory.Result, TinkoffPayStore.Label> {

    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        TinkoffPayStore.Intent action2 = (TinkoffPayStore.Intent) action;
        if (action2 instanceof TinkoffPayStore.Intent.OnCloseClicked) {
            Object result = eventHandler.dispatch(new MobileStoreFactory.Result.AnnouncementsVisibilityChanged(), continuation);
            // A suspended dispatch passes COROUTINE_SUSPENDED back so this call resumes later; a
            // completed one returns Unit.
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
