/*
 * Lifecycle callbacks tied to one YmWalletStore: onDestroy disposes the store, and the other five
 * callbacks delegate to the default bodies of DefaultLifecycleCallbacks, so pausing or stopping
 * leaves the store untouched.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import com.arkivanov.mvikotlin.core.lifecycle.DefaultLifecycleCallbacks;

public final class StoreLifecycle implements DefaultLifecycleCallbacks {

    public final YmWalletStore store;

    public StoreLifecycle(YmWalletStore store) {
        this.store = store;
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
        // The only callback that acts on the store.
        this.store.dispose();
    }
}
