/*
 * Suspend callback that takes a new card view state and returns COROUTINE_SUSPENDED or its result,
 * per the Kotlin convention.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspend-обработчик состояния [NewCardViewState].
 */
public interface SuspendingHandler {
    Object handle(NewCardViewState action, Continuation<? super Unit> continuation);
}
