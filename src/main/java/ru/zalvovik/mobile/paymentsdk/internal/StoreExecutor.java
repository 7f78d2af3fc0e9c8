/*
 * Runs one action against an event handler and may suspend, in which case it returns
 * COROUTINE_SUSPENDED.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Выполнение действий в сторе.
 */
public interface StoreExecutor<Action, State, Result, Label> {
    Object execute(EventHandler eventHandler, Object action, ActionContinuation continuation);
}
