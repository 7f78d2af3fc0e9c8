/*
 * Supplies main, default, IO and unconfined coroutine dispatchers through one interface whose
 * implementations choose the instances.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.MainCoroutineDispatcher;

public interface DispatcherProvider {
    MainCoroutineDispatcher getMainDispatcher();

    CoroutineDispatcher getDefaultDispatcher();

    CoroutineDispatcher getIoDispatcher();

    CoroutineDispatcher getUnconfinedDispatcher();
}
