/*
 * Supplies a logger, an event bus and a coroutine dispatcher to code that depends on them.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlinx.coroutines.CoroutineDispatcher;

public interface DependencyContainer {
    AppLogger getLogger();
    AppEventBus getEventBus();
    CoroutineDispatcher getDispatcher();
}
