/*
 * Contract for handling one action with an event handler and a continuation.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public interface ActionExecutor<Intent, State, Result, Label> {
    Object execute(EventHandler eventHandler, Object action, ActionContinuation actionContinuation);
}
