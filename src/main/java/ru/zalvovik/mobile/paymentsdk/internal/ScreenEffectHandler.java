/*
 * An event handler for bank account binding that emits the Close effect when a Refresh action
 * arrives; any other action completes with Unit.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Closes the screen on a refresh action.
 */
public final class ScreenEffectHandler extends EventHandler {
    /**
     * The executor set is passed to the base class unchanged; this subclass adds only the Refresh
     * handling below.
     */
    public ScreenEffectHandler(DispatcherProvider dispatchers,
            Set<ActionExecutor<BankAccountBindingStore.Action, BankAccountBindingStore.State, BankAccountBindingMessages.Intent, BankAccountBindingStore.Effect>> executors,
            TaggedLogger logger) {
        super(dispatchers, executors, logger, 4);
    }

    @Override
    public final Object runSideEffects(Object action, EffectSink sink, Continuation continuation) {
        Object result;
        if (action instanceof BankAccountBindingStore.Action.Refresh) {
            result = emit(BankAccountBindingStore.Effect.Close.INSTANCE, continuation);
            // A suspended emit returns the suspension marker unchanged so the coroutine resumes
            // later; a completed emit yields Unit.
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                result = Unit.INSTANCE;
            }
        } else {
            result = Unit.INSTANCE;
        }
        return result;
    }
}
