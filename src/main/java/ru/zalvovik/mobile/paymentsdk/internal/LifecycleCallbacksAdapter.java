/*
 * Ties a screen store to a lifecycle: the only callback with an effect is onDestroy, which
 * disposes the store, and the others forward to the interface's default implementations.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.lifecycle.DefaultLifecycleCallbacks;

public final class LifecycleCallbacksAdapter implements DefaultLifecycleCallbacks {

    public final ScreenStore store;

    /**
     * The RootStoreWrapper argument is kept as a ScreenStore, so only its ScreenStore side is used
     * later.
     */
    public LifecycleCallbacksAdapter(RootStoreWrapper rootStoreWrapper) {
        this.store = rootStoreWrapper;
    }

    @Override
    public void onCreate() {
        DefaultLifecycleCallbacks.DefaultImpls.onCreate(this);
    }

    @Override
    public void onStart() {
        DefaultLifecycleCallbacks.DefaultImpls.onStart(this);
    }

    @Override
    public void onResume() {
        DefaultLifecycleCallbacks.DefaultImpls.onResume(this);
    }

    @Override
    public void onPause() {
        DefaultLifecycleCallbacks.DefaultImpls.onPause(this);
    }

    @Override
    public void onStop() {
        DefaultLifecycleCallbacks.DefaultImpls.onStop(this);
    }

    @Override
    public void onDestroy() {
        this.store.dispose();
    }
}
