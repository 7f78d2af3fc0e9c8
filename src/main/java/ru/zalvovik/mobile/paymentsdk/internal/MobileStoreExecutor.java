/*
 * EventHandler subclass that forwards the dispatchers, hooks and logger, and fixes the fourth
 * constructor argument to 4.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.Set;

public final class MobileStoreExecutor<I, A, S, R, L> extends EventHandler<I, A, S, R, L> {

    public MobileStoreExecutor(DispatcherProvider dispatchers, Set hooks, TaggedLogger logger) {
        super(dispatchers, hooks, logger, 4);
    }
}
