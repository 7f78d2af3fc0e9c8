/*
 * Event handler for the auth flow: it forwards the dispatcher provider, the set of auth action
 * executors and the logger to EventHandler, together with the constant 4.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.Set;

/**
 * Стор, действия которого обрабатываются переданными обработчиками.
 */
public final class PaymentStore extends EventHandler {
    public PaymentStore(DispatcherProvider dispatchers,
            Set<ActionExecutor<AuthContract.AuthAction, AuthContract.AuthState, AuthResultContract.AuthResult, AuthContract.AuthLabel>> suspendHandlers,
            TaggedLogger logger) {
        super(
                dispatchers,
                suspendHandlers,
                logger,
                4
        );
    }
}
