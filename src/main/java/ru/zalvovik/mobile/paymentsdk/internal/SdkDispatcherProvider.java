/*
 * Singleton DispatcherProvider that returns the standard kotlinx coroutine dispatchers. They are
 * resolved once when the class is initialized and shared by every caller.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class SdkDispatcherProvider implements DispatcherProvider {

    public static final SdkDispatcherProvider INSTANCE = new SdkDispatcherProvider();
    public static final CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
    /**
     * The immediate variant runs work in place when the caller is already on the main thread
     * instead of posting it again, which avoids an extra delay for UI updates.
     */
    public static final MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain().getImmediate();
    public static final CoroutineDispatcher unconfinedDispatcher = Dispatchers.getUnconfined();
    public static final CoroutineDispatcher ioDispatcher = Dispatchers.getIO();

    @Override
    public CoroutineDispatcher getIoDispatcher() {
        return ioDispatcher;
    }

    @Override
    public CoroutineDispatcher getDefaultDispatcher() {
        return defaultDispatcher;
    }

    @Override
    public MainCoroutineDispatcher getMainDispatcher() {
        return mainDispatcher;
    }

    @Override
    public CoroutineDispatcher getUnconfinedDispatcher() {
        return unconfinedDispatcher;
    }
}
