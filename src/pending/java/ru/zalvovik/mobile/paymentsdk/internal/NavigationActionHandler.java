package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Обработчик действий для [MviState]: на Back отправляет результат Closed.
 */
public final class NavigationActionHandler implements ActionExecutor<MviState.NavigationAction, MviState.NavigationState, NavigationFlow.NavigationResult, MviState.NavigationLabel> {
    @Override
    public final Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation) {
        // Actions other than Back are ignored and finish at once with Unit.
        MviState.NavigationAction action2 = (MviState.NavigationAction) action;
        if (action2 instanceof MviState.NavigationAction.Back) {
            Object result = eventHandler.dispatch(new NavigationFlow.NavigationResult.Closed(), continuation);
            // COROUTINE_SUSPENDED is returned as is so the caller suspends; any other dispatch
            // result becomes Unit.
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
