/*
 * Lifecycle callbacks bound to one Store: only destroy does its own work, disposing the store,
 * while the other events go to the interface's default implementations.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.lifecycle.DefaultLifecycleCallbacks;
import com.arkivanov.mvikotlin.core.store.Store;

/**
 * Реализация {@link DefaultLifecycleCallbacks}, которая освобождает стор в onDestroy.
 */
public final class FeatureLifecycleCallbacks implements DefaultLifecycleCallbacks {
    public final Store state1;

    public FeatureLifecycleCallbacks(Store state1) {
        this.state1 = state1;
    }

    @Override
    public final void onCreate() {
        // Delegates to the default implementation that the interface provides.
        DefaultLifecycleCallbacks.DefaultImpls.onCreate(this);
    }

    @Override
    public final void onDestroy() {
        // Each delivery of destroy calls dispose on the store passed to the constructor; nothing
        // else is released here.
        this.state1.dispose();
    }

    @Override
    public final void onPause() {
        DefaultLifecycleCallbacks.DefaultImpls.onPause(this);
    }

    @Override
    public final void onResume() {
        DefaultLifecycleCallbacks.DefaultImpls.onResume(this);
    }

    @Override
    public final void onStart() {
        DefaultLifecycleCallbacks.DefaultImpls.onStart(this);
    }

    @Override
    public final void onStop() {
        DefaultLifecycleCallbacks.DefaultImpls.onStop(this);
    }
}
